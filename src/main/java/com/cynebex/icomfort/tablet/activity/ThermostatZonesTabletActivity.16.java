package com.cynebex.icomfort.tablet.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.ShedulePopupWindow;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.List;

/**
 * Activity that hosts the thermostat mode popup. It serves as its own click and animation listener
 * and is declared Serializable.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
        Animation.AnimationListener, Serializable {

    public Context context;

    public TableLayout popupLayout;
    private TableLayout tLayout;
    /**
     * These are static, so every popup shares one set of buttons, and each initPopWindow call
     * replaces them with the newest inflated views.
     */
    public static Button btnSheduleMode, btnModeItem01, btnModeItem02, btnModeItem03,
            btnModeItem04, btnModeItem05;
    private List<ThermostatSchedule> programModesforPopup;
    private boolean FLAG_MANUAL;
    private boolean coolFlag, heatFlag, offFlag;
    private Thermostat thermostat;

    private List<String> programModesitams = null;
    /**
     * Indices into programModesitams, one per program button. Each must be a valid index whenever
     * program labels are shown.
     */
    private int summerLoc, winterLoc, springLoc, saveLoc, customLoc;

    private Handler prgModeDismissHandler;

    /**
     * Popup with one schedule toggle button and five mode buttons. Depending on the thermostat's
     * program schedule mode, the mode buttons show either program names or operation modes.
     */
    private class ThermostatAlertPopupWindow extends ShedulePopupWindow implements View.OnClickListener {

        public ThermostatAlertPopupWindow(View anchor) {
            super(anchor);
        }

        @Override
        protected void onCreate() {
            // The layout and button fields must exist before the dismiss timer can fire dismiss().
            initPopWindow();

            thermostat.getProgramScheduleMode().equalsIgnoreCase("1");

            // The Handler is created on the thread that runs onCreate, so anything posted to it
            // runs on that thread and not on the timer thread.
            prgModeDismissHandler = new Handler();
            setprgModePopUpDismiss();
        }

        // handler to dismiss pop up after predefined time
        private void setprgModePopUpDismiss() {
            // The loop posts dismiss() every 10 seconds for as long as the thread runs. Any
            // exception, including interruption, is swallowed and the loop continues.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    while (true) {
                        try {
                            Thread.sleep(10000);
                            // dismiss() touches views, so it is handed to the Handler's thread
                            // rather than called from this background thread.
                            prgModeDismissHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
        }

        /**
         * Decodes a drawable resource. RGB_565 uses 2 bytes per pixel and ARGB_8888 uses 4, so a
         * 100x100 dash frame takes 20,000 bytes instead of 40,000. The passed bitmap is offered to
         * the decoder through inBitmap so its memory can be reused.
         */
        public Bitmap loadBitmap(int resID, Bitmap bitmap, boolean isForDashFrame) {
            Bitmap bm = null;

            BitmapFactory.Options BitmapOptions = new BitmapFactory.Options();

            if (isForDashFrame)
                BitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            else
                BitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapOptions.inBitmap = bitmap;
            bm = BitmapFactory.decodeResource(context.getResources(), resID, BitmapOptions);
            if (BitmapOptions.inBitmap != bm) {
                bitmap = BitmapOptions.inBitmap;
            }

            return bm;
        }

        /**
         * Inflates popup_layout, stores the mode buttons, sets the fandrop_bg background and wires
         * click listeners. Only buttons that are direct children of the root, or that sit in
         * TableRows of a direct TableLayout child, get a listener. Deeper buttons are not wired.
         */
        public void initPopWindow() {

            LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so the root's layout params are not resolved
            // against a container.
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_layout, null);

            btnModeItem01 = (Button) root.findViewById(R.id.modeItem_01);
            btnModeItem02 = (Button) root.findViewById(R.id.modeItem_02);
            btnModeItem03 = (Button) root.findViewById(R.id.modeItem_03);
            btnModeItem04 = (Button) root.findViewById(R.id.modeItem_04);
            btnModeItem05 = (Button) root.findViewById(R.id.modeItem_05);

            btnModeItem01.setBackgroundResource(R.drawable.btnpopupwindowbg);
            btnModeItem02.setBackgroundResource(R.drawable.btnpopupwindowbg);
            btnModeItem03.setBackgroundResource(R.drawable.btnpopupwindowbg);
            btnModeItem04.setBackgroundResource(R.drawable.btnpopupwindowbg);
            btnModeItem05.setBackgroundResource(R.drawable.btnpopupwindowbg);

            btnSheduleMode = (Button) root.findViewById(R.id.btn_Mode);
            popupLayout = (TableLayout) root.findViewById(R.id.popupLayout);

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.fandrop_bg);

            Drawable popupLayoutBG = new BitmapDrawable(bmp);

            popupLayout.setBackgroundDrawable(popupLayoutBG);

            int icount = root.getChildCount();

            for (int i = 0; i < icount; i++) {
                final View v = root.getChildAt(i);

                if (v instanceof TableLayout) {
                    // If several TableLayouts are direct children, tLayout ends up holding the
                    // last one.
                    tLayout = (TableLayout) v;

                    for (int j = 0; j < tLayout.getChildCount(); j++) {
                        final View Tableitem = tLayout.getChildAt(j);

                        if (Tableitem instanceof TableRow) {
                            TableRow row = (TableRow) Tableitem;
                            final int kcount = row.getChildCount();

                            for (int k = 0; k < kcount; k++) {
                                final View item = row.getChildAt(k);

                                if (item instanceof Button) {
                                    Button b = (Button) item;
                                    b.setOnClickListener(this);
                                }
                            }
                        }
                    }
                } else if (v instanceof Button) {
                    Button b = (Button) v;
                    b.setOnClickListener(this);
                }
            }
            setContentView(root);
        }

        /**
         * updates the UI on mode selection.
         * 
         * @param id
         */
        public void setModeUI(int id, boolean isAlert) {

            if (id == R.id.thermostat_Modes_btnlayout && isAlert) {
                setUPPopWindowUI();
            }
        }

        /**
         * Schedule mode "1" shows program names and offers "manual". Mode "0" shows operation
         * modes and offers "program". Any other value leaves the buttons unchanged.
         */
        private void setUPPopWindowUI() {

            if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")) {
                try {
                    if (programModesforPopup == null || programModesforPopup.isEmpty()
                            || programModesitams != null || !programModesitams.isEmpty()) {
                        btnSheduleMode.setVisibility(View.VISIBLE);
                        btnModeItem01.setVisibility(View.VISIBLE);
                        btnModeItem02.setVisibility(View.VISIBLE);
                        btnModeItem03.setVisibility(View.VISIBLE);
                        btnModeItem04.setVisibility(View.VISIBLE);
                        btnModeItem05.setVisibility(View.VISIBLE);

                        btnSheduleMode.setText("manual");
                        btnModeItem01.setText(programModesitams.get(summerLoc));
                        btnModeItem02.setText(programModesitams.get(winterLoc));
                        btnModeItem03.setText(programModesitams.get(springLoc));
                        btnModeItem04.setText(programModesitams.get(saveLoc));
                        btnModeItem05.setText(programModesitams.get(customLoc));
                    }
                } catch (NullPointerException e) {
                    Log.e("setUPPopWindowUI", e.toString());
                }
            } else if (thermostat.getProgramScheduleMode().equalsIgnoreCase("0")) {
                // With two or fewer operation modes, only items 02 and 03 are shown, with the
                // fixed labels "heat only" and "off". The loop repeats the same setup once per
                // entry, so an empty list leaves the buttons as they were and sets no flags.
                if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
                    try {
                        MMLogger.logInfo(
                                "iComfort",
                                " ThermostatLookupInfoManager.operationModeList.size()"
                                        + String.valueOf(ThermostatLookupInfoManager.operationModeList
                                                .size()));
                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            final String value = ThermostatLookupInfoManager.operationModeList
                                    .get(i);
                            // Flags record which modes the list contains. The match ignores case.
                            if (value.equalsIgnoreCase("heat only")) {
                                setHeatFlag(true);

                            } else if (value.equalsIgnoreCase("cool only")) {
                                setCoolFlag(true);

                            } else if (value.equalsIgnoreCase("off")) {
                                setOffFlag(true);

                            }

                            btnSheduleMode.setVisibility(View.VISIBLE);
                            btnModeItem01.setVisibility(View.INVISIBLE);
                            btnModeItem04.setVisibility(View.INVISIBLE);
                            btnModeItem05.setVisibility(View.INVISIBLE);

                            btnSheduleMode.setText("program");
                            btnModeItem02.setVisibility(View.VISIBLE);
                            btnModeItem02.setText("heat only");
                            btnModeItem03.setVisibility(View.VISIBLE);
                            btnModeItem03.setText("off");
                        }
                    } catch (Exception e) {

                    }

                } else {
                    try {
                        btnSheduleMode.setVisibility(View.VISIBLE);
                        btnModeItem01.setVisibility(View.VISIBLE);
                        btnModeItem02.setVisibility(View.VISIBLE);
                        btnModeItem03.setVisibility(View.VISIBLE);
                        btnModeItem04.setVisibility(View.VISIBLE);
                        btnModeItem05.setVisibility(View.VISIBLE);

                        btnSheduleMode.setText("program");
                        btnModeItem01.setText("cool only");
                        btnModeItem02.setText("heat only");
                        btnModeItem03.setText("heat or cool");
                        btnModeItem04.setText("off");

                        // Only zone "0" can offer "emerg heat", and it is hidden when the list
                        // holds exactly four modes.
                        if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {

                            if ((ThermostatLookupInfoManager.operationModeList.size() == 4)) {
                                btnModeItem05.setVisibility(View.INVISIBLE);
                                btnModeItem05.setText("");
                            } else {
                                btnModeItem05.setVisibility(View.VISIBLE);
                                btnModeItem05.setText("emerg heat");
                            }

                        } else {

                            btnModeItem05.setText("");
                            btnModeItem05.setVisibility(View.INVISIBLE);

                        }
                    } catch (Exception e) {

                    }

                }
            }
        }

        /**
         * Flips between manual and program display based on the toggle's current label and writes
         * the matching schedule mode to the thermostat.
         */
        private void setProgramModeUI() {

            if (btnSheduleMode.getText() == "manual") {
                thermostat.setProgramScheduleMode("0");
                FLAG_MANUAL = true;

                // Same layout rules as setUPPopWindowUI for the "0" mode, except that the flags
                // are set directly instead of through their setters.
                if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
                    try {

                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            final String value = ThermostatLookupInfoManager.operationModeList
                                    .get(i);
                            if (value.equalsIgnoreCase("heat only")) {
                                heatFlag = true;

                            } else if (value.equalsIgnoreCase("cool only")) {
                                coolFlag = true;

                            } else if (value.equalsIgnoreCase("off")) {
                                offFlag = true;

                            }

                            btnSheduleMode.setVisibility(View.VISIBLE);
                            btnModeItem01.setVisibility(View.INVISIBLE);
                            btnModeItem04.setVisibility(View.INVISIBLE);
                            btnModeItem05.setVisibility(View.INVISIBLE);

                            btnSheduleMode.setText("program");
                            btnModeItem02.setVisibility(View.VISIBLE);
                            btnModeItem02.setText("heat only");
                            btnModeItem03.setVisibility(View.VISIBLE);
                            btnModeItem03.setText("off");
                        }

                    } catch (Exception e) {
                    }

                } else {
                    try {
                        btnSheduleMode.setVisibility(View.VISIBLE);
                        btnModeItem01.setVisibility(View.VISIBLE);
                        btnModeItem02.setVisibility(View.VISIBLE);
                        btnModeItem03.setVisibility(View.VISIBLE);
                        btnModeItem04.setVisibility(View.VISIBLE);
                        btnModeItem05.setVisibility(View.VISIBLE);

                        btnSheduleMode.setText("program");
                        btnModeItem01.setText("cool only");
                        btnModeItem02.setText("heat only");
                        btnModeItem03.setText("heat or cool");
                        btnModeItem04.setText("off");

                        if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {
                            if ((ThermostatLookupInfoManager.operationModeList.size() == 4))
                            {
                                btnModeItem05.setVisibility(View.INVISIBLE);
                                btnModeItem05.setText("");
                            } else
                                btnModeItem05.setText("emerg heat");

                        } else {
                            btnModeItem05.setText("");
                        }

                    } catch (Exception e) {
                    }

                }

            } else if (btnSheduleMode.getText() == "program") {
                try {
                    // The schedule mode is changed before the labels are looked up, so the
                    // thermostat is already set to "1" even if a label lookup throws.
                    thermostat.setProgramScheduleMode("1");
                    btnModeItem01.setVisibility(View.VISIBLE);
                    btnModeItem02.setVisibility(View.VISIBLE);
                    btnModeItem03.setVisibility(View.VISIBLE);
                    btnModeItem04.setVisibility(View.VISIBLE);
                    btnModeItem05.setVisibility(View.VISIBLE);

                    btnSheduleMode.setVisibility(View.VISIBLE);
                    btnSheduleMode.setText("manual");
                    btnModeItem01.setText(programModesitams.get(summerLoc));
                    btnModeItem02.setText(programModesitams.get(winterLoc));
                    btnModeItem03.setText(programModesitams.get(springLoc));
                    btnModeItem04.setText(programModesitams.get(saveLoc));
                    btnModeItem05.setText(programModesitams.get(customLoc));
                } catch (Exception e) {
                }
            }
        }

    }

}
