/*
 * Prints a test page in portrait orientation. print turns three configuration switches into flag
 * bits for printTest, then finishes and sends the file named "test-" plus a time stamp. Every page
 * start reapplies the condense setting from the configuration.
 */
package pl.zalmenia.firemka;

import pl.zalmenia.common.DateUtil;
import pl.zalmenia.rapdf.Pdf;

public class PrinterTest extends DocWriter {

    public PrinterTest() {
        super(Pdf.Orientation.PORTRAIT);
    }

    @Override
    protected void cleanup() {
    }

    @Override
    protected void onPageEnd(int page) {
    }

    @Override
    protected String getFileName() {
        return "test-" + DateUtil.timeStamp();
    }

    @Override
    protected void onPageStart(int page) {
        super.onPageStart(page);
        setCondense(mConfig.getBoolean("condense"));
    }

    @Override
    protected String print() {
        // The test lines are combined as set in the configuration.
        int flags = 0;

        if (mConfig.getBoolean("testCrosshair")) {
            flags |= CROSSHAIR_LINES;
        }
        if (mConfig.getBoolean("testDiagonal")) {
            flags |= DIAGONAL_LINES;
        }
        if (mConfig.getBoolean("testBy3")) {
            flags |= FOLDBY3_LINES;
        }

        // With no switch set, printTest receives 0.
        printTest(flags);

        return finish() ? sendFile("Wydruk testowy") : "Brak danych";
    }

}
