package p6;

/** Stand-in for Firebase's ComponentFactory (shrunk name): c(container) makes the component's instance. */
public interface e_2 {
    Object c(t_2 container);
}
