// Stand-in for the Firebase components library: the factory that creates a component from its container.
package p6;

public interface e_2 {
    Object c(t_2 container);
}
