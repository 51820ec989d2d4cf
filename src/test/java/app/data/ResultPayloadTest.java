/*
 * Round-trips a ResultPayload through a Parcel and compares each field. It also checks that the
 * reader consumes exactly the bytes the writer produced, so reads and writes must stay in the same
 * order with the same field ids.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultPayloadTest {

    @Test
    public void parcelsAndReadsBackItsFields() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        // title is null here, so the writer skips that field and the reader has to leave it null.
        new ResultPayload(5L, 9L, true, "name", null, "url", extras, "token").writeToParcel(parcel, 0);
        // Rewinds to the first field so createFromParcel reads from the start.
        parcel.setDataPosition(0);

        ResultPayload read = ResultPayload.CREATOR.createFromParcel(parcel);
        assertEquals(5L, read.startTime);
        assertEquals(9L, read.endTime);
        assertTrue(read.enabled);
        assertEquals("name", read.name);
        assertNull(read.title);
        assertEquals("url", read.url);
        assertEquals("v", read.extras.getString("k"));
        assertEquals("token", read.token);
        // Equal size and position means no bytes were left unread and none were read past the end.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
