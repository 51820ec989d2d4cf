// Stand-in for the analytics (measurement) library: a rules-engine function that wraps one rule.
package d4;

public final class u5_2 {
    public final m4.a4_2 rule;

    public u5_2(m4.a4_2 rule) {
        this.rule = rule;
    }
}
