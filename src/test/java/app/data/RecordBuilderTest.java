/*
 * Checks the builder's copy-on-write rule. Before isBuilt is set, setters change the shared
 * instance in place. Afterwards, a setter creates a fresh instance that carries over the other
 * fields, and the one already handed out stays unchanged.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordBuilderTest {

    @Test
    public void buildsRecordAndKeepsBuiltOneUnchanged() {
        RecordBuilder builder = new RecordBuilder();
        builder.setTimestamp(42L);
        builder.setName("trail");
        builder.setTitle("Ridge");
        RecordMessage built = (RecordMessage) builder.instance;
        assertEquals(42L, built.timestamp);
        assertEquals("trail", built.name);
        assertEquals("Ridge", built.title);

        // Setting isBuilt marks the instance as handed out, so the next setter must copy it rather
        // than change it.
        builder.isBuilt = true;
        builder.setName("loop");
        RecordMessage changed = (RecordMessage) builder.instance;
        assertEquals("trail", built.name);
        assertEquals("loop", changed.name);
        assertEquals(42L, changed.timestamp);
        // The default instance is never touched by either path.
        assertEquals("", RecordMessage.getDefaultInstance().name);
    }
}
