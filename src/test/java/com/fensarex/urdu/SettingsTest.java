/*
 * Drives the Tafseer_Settings screen under Robolectric. Each test starts from reset app statics
 * and a freshly set-up activity, then opens a settings row by clicking its list position and works
 * the dialog that row shows. It then checks both the value stored in MY_SHARED_PREF and what a
 * newly built row displays. The helpers build rows from the adapter, click them and idle the main
 * looper, so dialogs are showing and their button handlers have run before anything is asserted.
 * The recreation tests reassign settings to the new instance, because every helper reads from that
 * field.
 */
package com.fensarex.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensarex.urdu.zx.Hadith_Books_English_View.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so tests can recreate the activity; after recreate() the settings field has to be taken
     * from it again.
     */
    private ActivityController<Tafseer_Settings> controller;
    private Tafseer_Settings settings;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        // Done before the activity is built, so the screen starts from default statics, including
        // timeOutFlag, which the checkbox test asserts on.
        TestSupport.resetAppState();
        controller = Robolectric.buildActivity(Tafseer_Settings.class).setup();
        settings = controller.get();
        // The same preferences file the screen writes its choices to; the tests read stored values
        // from it directly.
        pref = settings.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh row from the adapter with no view to recycle, so it reflects the values
     * stored now rather than what an earlier row showed; the view is not attached to the list.
     */
    private View row(int position) {
        ListView list = settings.findViewById(R.id.SettingsList);
        return list.getAdapter().getView(position, null, list);
    }

    private String rowValue(int position) {
        return ((TextView) row(position).findViewById(R.id.textViewChanging)).getText().toString();
    }

    private void open(int position) {
        ListView list = settings.findViewById(R.id.SettingsList);
        // The position also serves as the item id; the click opens that row's dialog.
        list.performItemClick(row(position), position, position);
        // Idling runs the posted work, so the dialog is showing before the test reaches for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks an item of the newest dialog by its index and then confirms it; in the margin dialog,
     * for example, index 8 stores 35.
     */
    private void choose(int position, int item) {
        open(position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The text size dialog is driven through its own Ok and Cancel views, found by id, rather than
     * through the alert's standard buttons.
     */
    private void chooseTextSize(int progress, int button) {
        open(0);
        ((SeekBar) settings.alertDialogForTextSize.findViewById(R.id.ArbSizeSeekBar)).setProgress(progress);
        settings.alertDialogForTextSize.findViewById(button).performClick();
    }

    @Test
    public void eachDialogStoresItsValueAndTheRowShowsIt() {
        // The stored size is 10 above the slider progress: progress 30 stores 40, and the row
        // shows it in brackets.
        chooseTextSize(30, R.id.ButtonOk);
        assertEquals(40, pref.getInt("fontSize", 0));
        assertEquals("[40]", rowValue(0));

        choose(1, 1);
        assertEquals("ARABICBOLD", pref.getString("fontFace", ""));
        assertEquals("[ARABICBOLD]", rowValue(1));

        choose(4, 8);
        assertEquals(35, pref.getInt("Margin", 0));
        assertEquals("[35]", rowValue(4));

        ((CheckBox) row(5).findViewById(R.id.checkBox1)).setChecked(false);
        // Unchecking the row's checkbox writes both the preference and the app flag at once, with
        // no dialog.
        assertFalse(pref.getBoolean("EnableScrTimeOut", true));
        assertFalse(Tafseer_MyApp.timeOutFlag);
        // row(5) here is a new view, so the unchecked box shows that the row is built from the
        // stored value.
        assertFalse(((CheckBox) row(5).findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void aCancelledDialogOpensAgainWithTheStoredValue() {
        chooseTextSize(30, R.id.ButtonCancel);
        // The read uses 25 as its default, so this holds whether Cancel stored nothing or stored
        // 25; either way the 40 from the slider was not kept.
        assertEquals(25, pref.getInt("fontSize", 25));
        open(0);
        TextView shown = settings.alertDialogForTextSize.findViewById(R.id.txtArbSize);
        // Reopening sets the slider back to the stored 25, not to the 30 left from the cancelled
        // attempt.
        assertEquals("Size 25", shown.getText().toString());
        settings.alertDialogForTextSize.findViewById(R.id.ButtonOk).performClick();
        assertEquals(25, pref.getInt("fontSize", 0));

        // a stored font that is no choice (an older Reset stored ARIAL): Ok after the margin dialog keeps the first one
        pref.edit().putString("fontFace", "ARIAL").apply();
        open(4);
        press(settings.alertDialogForMargin, DialogInterface.BUTTON_NEGATIVE);
        open(1);
        // No item is clicked, so Ok stores whatever entry the font dialog had selected when it
        // opened.
        press(settings.alertDialogForFont, DialogInterface.BUTTON_POSITIVE);
        assertEquals("PDMS_ISLAMICFONT", pref.getString("fontFace", ""));
    }

    @Test
    public void resetRestoresTheDefaultsAlsoAfterTheScreenIsRecreated() {
        // Every setting is first moved away from its default, so each assertion after Reset shows
        // a real change.
        pref.edit().putInt("fontSize", 60).putString("fontFace", "ARABICBOLD").putInt("Margin", 45)
                .putInt("fontColorNew", Color.BLUE).putBoolean("EnableScrTimeOut", false).apply();
        settings.findViewById(R.id.ButtonReset).performClick();
        assertEquals("[25]", rowValue(0));
        assertEquals("[PDMS_ISLAMICFONT]", rowValue(1));
        assertEquals("[20]", rowValue(4));
        // The default text colour is compared as the raw int the screen stores.
        assertEquals(-9294571, pref.getInt("fontColorNew", 0));
        assertTrue(pref.getBoolean("EnableScrTimeOut", false));

        pref.edit().putString("fontFace", "ARABICBOLD").putInt("Margin", 45).apply();
        // recreate() destroys the screen and builds a new one; the field is reassigned because
        // every helper reads from it.
        settings = controller.recreate().get();
        // Reset on the new instance must still write the font and margin defaults after they were
        // changed again.
        settings.findViewById(R.id.ButtonReset).performClick();
        assertEquals("[PDMS_ISLAMICFONT]", rowValue(1));
        assertEquals("[20]", rowValue(4));
    }

    @Test
    public void anOpenDialogComesBackAfterTheScreenIsRecreated() {
        open(4);
        AlertDialog before = settings.alertDialogForMargin;
        settings = controller.recreate().get();
        // Idling lets the new instance show the dialog it restores.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, settings.alertDialogForMargin);
        assertTrue(settings.alertDialogForMargin.isShowing());
        // The old instance's dialog must be gone, not left showing beside the new one.
        assertFalse(before.isShowing());
    }

    @Test
    public void colourPickersStoreTheSliderColourOnOkAndNothingOnCancel() {
        open(2);
        // The picker is reached through the activity's field, so its sliders can be set directly.
        ColorPickerDialog picker = settings.colorPickerDilogTextColor;
        ((SeekBar) picker.findViewById(R.id.color_picker_alpha)).setProgress(255);
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(20);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(30);
        // Ok stores the colour built from the alpha, red, green and blue sliders, and a freshly
        // built row paints it as its background.
        press(picker, DialogInterface.BUTTON_POSITIVE);
        int colour = Color.argb(255, 10, 20, 30);
        assertEquals(colour, pref.getInt("fontColorNew", 0));
        assertEquals(colour, ((ColorDrawable) row(2).findViewById(R.id.textViewChanging).getBackground()).getColor());

        open(3);
        picker = settings.colorPickerDilogTextBGcolor;
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(0);
        // Cancel after moving a slider must store nothing, so the key stays absent.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pref.contains("BackGroundColorNew"));
        // The row keeps showing the default background colour, compared as its raw int.
        assertEquals(-792369, ((ColorDrawable) row(3).findViewById(R.id.textViewChanging).getBackground()).getColor());
    }
}
