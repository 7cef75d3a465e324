/*
 * Builds 12:30 local time on a fixed day and passes it as seconds since the epoch; the shown text
 * must hold the hour as 12.
 */
package app.framework.utils;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void aPublishTimeInTheNoonHourShowsTwelve() {
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.MARCH, 7, 12, 30, 0);
        String shown = DateUtil.formatTimestamp(noon.getTimeInMillis() / 1000);
        assertTrue(shown, shown.contains(" 12:30 "));
    }
}
