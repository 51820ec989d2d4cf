// Stand-in for the Firebase components library: the container a component factory reads its dependencies from.
package p6;

public interface t_2 {
}
