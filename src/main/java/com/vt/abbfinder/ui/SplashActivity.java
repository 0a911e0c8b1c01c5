/*
 * Shows a five-dot progress animation while a background task fills the database from the bundled
 * abb_finder.xls workbook, then opens HomeActivity. ImportTask runs in an AsyncTask and startingUp
 * runs on its own thread. The two are not linked, so HomeActivity opens after about six one-second
 * ticks whether or not the import has finished. The import is skipped when getNameDataList already
 * returns rows, so later launches only show the animation.
 */
package com.vt.abbfinder.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.vt.abbfinder.R;
import com.vt.abbfinder.data.DataBaseManager;
import com.vt.abbfinder.model.CommonName;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SplashActivity extends AppCompatActivity {

    ImageView mIvDot1,mIvDot2,mIvDot3,mIvDot4,mIvDot5;
    /**
     * Changed only on the UI thread by the tick runnable, always in steps of 10.
     */
    int progress = 0;
    Handler mHandler;
    ArrayList<CommonName> mCommonName = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        mIvDot1=findViewById(R.id.ivDot1);
        mIvDot2=findViewById(R.id.ivDot2);
        mIvDot3=findViewById(R.id.ivDot3);
        mIvDot4=findViewById(R.id.ivDot4);
        mIvDot5=findViewById(R.id.ivDot5);
        new ImportTask().execute();
        mHandler=new Handler();
        startingUp();
    }

    /**
     * Each tick adds 10 to progress: 10 to 50 fill dots one to five, and 60 opens HomeActivity and
     * finishes, unless the user has left the screen. The timer ends once the screen is finishing.
     */
    private void startingUp(){
        // Each pass sleeps one second and then posts one tick to the UI thread. Once finish() has
        // been called, isFinishing turns true and the loop stops at its next check. An interrupt
        // ends the loop and only prints the stack trace.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {

                    while (!isFinishing()) {
                        sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress=progress+10;
                                if(progress == 10){
                                    mIvDot1.setBackground(getResources().getDrawable(R.drawable.dot2_shape));
                                } else if(progress == 20){
                                    mIvDot2.setBackground(getResources().getDrawable(R.drawable.dot2_shape));
                                }else if(progress == 30){
                                    mIvDot3.setBackground(getResources().getDrawable(R.drawable.dot2_shape));
                                }else if(progress == 40){
                                    mIvDot4.setBackground(getResources().getDrawable(R.drawable.dot2_shape));
                                }else if(progress ==50 ){
                                    mIvDot5.setBackground(getResources().getDrawable(R.drawable.dot2_shape));
                                }else if(progress==60 && !isFinishing()){
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    finish();

                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
    }


    /***
     * Async Task that imports the bundled Excel sheets into the database when it is still empty
     */
    private class ImportTask extends AsyncTask<Void, Void, Void>
    {

        ArrayList<String> names = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("doInBackground", "doInBackground: "+DataBaseManager.getDbInstance(getApplicationContext()).getNameDataList().size() );
            // Checked on every launch, so the workbook is read only while the name table is empty.
            if (DataBaseManager.getDbInstance(getApplicationContext()).getNameDataList().isEmpty()) {
                // Any exception ends the import at the current sheet. Sheets already inserted stay
                // in the database. The stream and the workbook are closed either way.
                try (InputStream ins = getAssets().open("abb_finder.xls");
                     Workbook wb = new HSSFWorkbook(ins)) {
                    int sheets = wb.getNumberOfSheets();
                    for (int sheetCount = 0; sheetCount < sheets; sheetCount++){
                        List<CommonName> objectList = new ArrayList<CommonName>();
                        Sheet sheet = wb.getSheetAt(sheetCount);
                        // Each sheet becomes one database insert, keyed by its position plus one
                        // and its sheet name. For example, the third sheet is stored with id 3.
                        int sheetId = sheetCount + 1;
                        String sheetName = sheet.getSheetName();

                        Iterator<Row> itr = sheet.rowIterator();    //iterating over each row
                        while (itr.hasNext()) {
                            Row row = itr.next();
                            CommonName commonName = new CommonName();
                            // Reading stops at the first row without a non-blank cell, so rows
                            // below a blank row are not imported.
                            if (!hasContent(row)) {
                                break;
                            }
                            // Column 0 gives the short name and column 1 the full name, both taken
                            // from Cell.toString. A missing cell leaves that field unset, so a row
                            // holding only a short name has a null full name, which the search
                            // sort treats as equal to any other.
                            if (row.getCell(0) != null) {
                                commonName.setSortName(row.getCell(0).toString());
                            }
                            if (row.getCell(1) != null) {
                                commonName.setFullName(row.getCell(1).toString());
                            }
                            objectList.add(commonName);
                        }

                        // All rows of the sheet are stored as a single JSON array string produced
                        // by Gson.
                        String names = new Gson().toJson(objectList);
                        long insert = DataBaseManager.getDbInstance(getApplicationContext()).insertAbbFinderNamesFromExcel(names,sheetName,sheetId);
                        Log.e("doInBackground", "doInBackgroundinsert: "+insert + " "+names);
                        // Pauses 200 ms between sheets.
                        Thread.sleep(200);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    // Returns true when the row has at least one non-blank cell.
    public static boolean hasContent(Row row) {
        // getLastCellNum is one past the last cell index, so the loop covers each cell slot the
        // row spans. A row with no cells makes the loop run zero times, and the method returns
        // false.
        for (int c = row.getFirstCellNum(); c < row.getLastCellNum(); c++) {
            Cell cell = row.getCell(c);
            if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK)
                return true;
        }
        return false;
    }
}
