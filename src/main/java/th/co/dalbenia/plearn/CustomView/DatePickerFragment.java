package th.co.dalbenia.plearn.CustomView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a DatePickerDialog opened on today's date and hands the picked date to its listener as
 * dd/MM/yyyy (e.g. "05/03/2019"), the form GetDateTime.getDateCurrentFormatSlat gives.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /** Receives the picked date. */
    public interface DatePickedListener {
        void onUpdateDate(String date);
    }

    private DatePickedListener listener;

    /** Used when the system re-creates the fragment; the listener is then the hosting activity. */
    public DatePickerFragment() {
    }

    public DatePickerFragment(DatePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null && getActivity() instanceof DatePickedListener) {
            listener = (DatePickedListener) getActivity();
        }
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (listener != null) {
            // month is 0-based in the picker.
            listener.onUpdateDate(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year));
        }
    }
}
