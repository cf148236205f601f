/*
 * Tests the reply cache that DatabaseHelper keeps and that AppUtils reads, keyed by API path. A
 * saved reply is stored as JSON along with its save time and an expiry three minutes later, both
 * written as millisecond strings. The test writes rows with chosen times to show that a reply
 * counts as cached while its expiry is still ahead, that an expired or absent path reads as null,
 * and that deleteAll removes everything.
 */
package net.talvoto.pupilpad.ifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.models.CashResponse;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    // System.currentTimeMillis is the wall clock under Robolectric (the paused looper clock does not
    // move it), so the validity is checked on the stored times.
    @Test
    public void storedReplyIsReadBackUntilItsValidityPasses() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper cache = new DatabaseHelper(context);
        long before = System.currentTimeMillis();
        cache.saveObjectToCache(List.of("Rami", "Huda"), "api/Students");
        CashResponse row = cache.getAPIResponseBytID("api/Students");
        long saved = Long.parseLong(row.getDate());
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
        // The expiry is the save time plus 3 × 60 × 1000 = 180 000 ms.
        assertEquals(saved + 3 * 60 * 1000, Long.parseLong(row.getValidDate()));
        assertEquals("[\"Rami\",\"Huda\"]", AppUtils.getDataBaseCashed(context, "api/Students"));
        // The stored JSON is turned back into the requested array type.
        assertEquals(List.of("Rami", "Huda"), List.of((String[]) cache.getObjectFromCache("api/Students", String[].class)));
        assertFalse(AppUtils.isDataBaseCashed(context, "api/TeacherList"));
        assertNull(cache.getObjectFromCache("api/TeacherList", String[].class));

        long now = System.currentTimeMillis();
        // Saved 100 s ago with expiry 60 s ahead: still counted as cached, and the new row
        // replaces the earlier text for the same path.
        cache.addCashResponse(new CashResponse("api/Students", "[\"Sami\"]", "" + (now - 100_000), "" + (now + 60_000)));
        assertTrue(AppUtils.isDataBaseCashed(context, "api/Students"));
        assertEquals("[\"Sami\"]", AppUtils.getDataBaseCashed(context, "api/Students"));
        // The expiry equals the moment the row was built, so by the time of the check it has
        // already passed and the reply reads as absent.
        cache.addCashResponse(new CashResponse("api/Students", "[\"Sami\"]", "" + (now - 180_001), "" + now));
        assertFalse(AppUtils.isDataBaseCashed(context, "api/Students"));
        assertNull(AppUtils.getDataBaseCashed(context, "api/Students"));

        cache.saveObjectToCache(List.of("Sami"), "api/Students");
        assertTrue(AppUtils.isDataBaseCashed(context, "api/Students"));
        cache.deleteAll();
        assertFalse(AppUtils.isDataBaseCashed(context, "api/Students"));
        assertNull(cache.getObjectFromCache("api/Students", String[].class));
    }
}
