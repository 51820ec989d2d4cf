package p6;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/** Stand-in for Firebase's ComponentRegistrarProcessor (shrunk name). */
public interface f_2 {
    List a(ComponentRegistrar registrar);
}
