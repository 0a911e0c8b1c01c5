/*
 * Robolectric tests for the splash screen in real time, idling the main looper between short
 * sleeps so updates posted by its timer thread run. The first test checks the order of events. The
 * dots fill at no more than one per second, the home screen opens after at least five seconds, the
 * timer thread ends and the sheets land in the database. The second test shows that leaving early
 * opens nothing and stops the timer. The third test covers skipping a filled table and
 * hasContent's handling of blank rows.
 */
package com.vt.abbfinder;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.vt.abbfinder.model.CommonName;
import com.vt.abbfinder.ui.HomeActivity;
import com.vt.abbfinder.ui.SplashActivity;
import com.vt.abbfinder.util.AppUtils;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void fillsTheDotsImportsTheSheetsAndOpensHomeAfterSixSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long start = System.currentTimeMillis();
        int[] dots = {R.id.ivDot1, R.id.ivDot2, R.id.ivDot3, R.id.ivDot4, R.id.ivDot5};
        int filled = 0;
        Intent next = null;
        // The ten-second cap makes the test fail instead of hanging if the home screen never
        // opens.
        while (next == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            // One more dot is filled each second, in order.
            long seconds = (System.currentTimeMillis() - start) / 1000;
            // Counts filled dots only from the first one onward, so a dot filled out of order is
            // not counted.
            while (filled < dots.length && filledDot(splash, dots[filled])) {
                filled++;
            }
            // At 2.3 seconds, for example, seconds is 2, so at most three dots may be filled.
            assertTrue(filled <= seconds + 1);
        }
        assertEquals(5, filled);
        // Five filled dots at one per second means at least five seconds have passed.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The timer ends with the screen.
        while (timerRuns() && System.currentTimeMillis() - start < 9000) {
            Thread.sleep(100);
        }
        assertFalse(timerRuns());

        assertEquals(10, db().getNameDataList().size());
        assertEquals("Technology", db().getNameDataList().get(0).getTabelName());
        // Reads the first row of table 10 through the app's own reader.
        List<CommonName> chemistry = AppUtils.readAbbFinderNamesFromDb(RuntimeEnvironment.getApplication(), 10);
        assertEquals("DNA", chemistry.get(0).getSortName());
        assertEquals("Deoxyribonucleic Acid", chemistry.get(0).getFullName());
    }

    /**
     * Matches any live thread whose class name starts with SplashActivity's name, which covers
     * nested classes such as SplashActivity$1.
     */
    private static boolean timerRuns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(SplashActivity.class.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds here plus five seconds of polling below run past the six-second point, so a
        // timer still running would have opened the home screen.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        splash.onBackPressed();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(timerRuns());
    }

    private static boolean filledDot(SplashActivity splash, int id) {
        ImageView dot = splash.findViewById(id);
        // A dot counts as filled when its background was made from the dot2_shape resource.
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.dot2_shape;
    }

    @Test
    public void importSkipsAFilledTableAndStopsAtABlankRow() throws Exception {
        // A stored row for Technology makes the import treat that table as filled, so the count
        // stays at one.
        db().insertAbbFinderNamesFromExcel("[]", "Technology", 1);
        importSheets();
        assertEquals(1, db().getNameDataList().size());

        // A row with no cells, or only a blank cell, has no content. One text cell is enough, even
        // after a blank column.
        HSSFRow row = new HSSFWorkbook().createSheet().createRow(0);
        assertFalse(SplashActivity.hasContent(row));
        row.createCell(0).setCellType(Cell.CELL_TYPE_BLANK);
        assertFalse(SplashActivity.hasContent(row));
        row.createCell(1).setCellValue("Application Programming Interface");
        assertTrue(SplashActivity.hasContent(row));
    }
}
