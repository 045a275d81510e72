/*
 * Dialog for picking a do-not-disturb time range with two 24-hour TimePickers, given and returned
 * as minutes of the day (0 is 00:00, 1439 is 23:59). newInstance stores both starting minutes in
 * the arguments, and onCreateView reads them back into the pickers. The result leaves only as a
 * TimeRangeEvent on the application's EventBus. The confirm button posts the picked minutes, while
 * the cancel button and cancelling the dialog itself post a cancel event with zeros.
 */
package normenex.hgt.android.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.normenex.bike.R;

import normenex.hgt.android.events.TimeRangeEvent;
import normenex.hgt.application.HgtApplication;

/**
 * 免打扰时间段选择: 确定时发送带起止分钟数的 TimeRangeEvent(confirm), 取消时发送 cancel
 */
public class TimeRangePickerDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String START_MINUTE = "start_minute";
    private static final String END_MINUTE = "end_minute";

    private TimePicker startPicker;
    private TimePicker endPicker;

    /**
     * Keeps the minutes in the argument Bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static TimeRangePickerDialogFragment newInstance(int startMinute, int endMinute) {
        TimeRangePickerDialogFragment fragment = new TimeRangePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(START_MINUTE, startMinute);
        args.putInt(END_MINUTE, endMinute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.time_range_title);
        View view = inflater.inflate(R.layout.dia_time_range_picker, container, false);
        startPicker = (TimePicker) view.findViewById(R.id.time_range_start);
        endPicker = (TimePicker) view.findViewById(R.id.time_range_end);
        // Needs the arguments set by newInstance; without them getArguments() is null here.
        initPicker(startPicker, getArguments().getInt(START_MINUTE));
        initPicker(endPicker, getArguments().getInt(END_MINUTE));
        view.findViewById(R.id.time_range_confirm).setOnClickListener(this);
        view.findViewById(R.id.time_range_cancel).setOnClickListener(this);
        return view;
    }

    /**
     * Splits minutes of the day into hour and minute, e.g. 1320 gives 22:00 and 485 gives 08:05.
     */
    private void initPicker(TimePicker picker, int minuteOfDay) {
        picker.setIs24HourView(true);
        picker.setCurrentHour(minuteOfDay / 60);
        picker.setCurrentMinute(minuteOfDay % 60);
    }

    /**
     * Inverse of initPicker: 08:05 gives 8 * 60 + 5 = 485.
     */
    private int minuteOfDay(TimePicker picker) {
        return picker.getCurrentHour() * 60 + picker.getCurrentMinute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.time_range_confirm) {
            post(new TimeRangeEvent(TimeRangeEvent.TimeRangeType.confirm, minuteOfDay(startPicker), minuteOfDay(endPicker)));
        } else {
            // The zeros carry no time; listeners tell cancel from confirm by the event type.
            post(new TimeRangeEvent(TimeRangeEvent.TimeRangeType.cancel, 0, 0));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        post(new TimeRangeEvent(TimeRangeEvent.TimeRangeType.cancel, 0, 0));
    }

    private void post(TimeRangeEvent event) {
        // Once the fragment is detached there is no activity, and the event is dropped instead of
        // posted.
        if (getActivity() != null) {
            ((HgtApplication) getActivity().getApplication()).getEventBus().post(event);
        }
    }
}
