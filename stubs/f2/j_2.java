package f2;

import java.util.ArrayList;

/** Stand-in for Play Billing's ProductDetailsResponseListener (shrunk name). */
public interface j_2 {
    void a(h_2 result, ArrayList details);
}
