/*
 * Lets the user pick a birthday and reports it to a DatePickedListener. newInstance stores an
 * optional default birthday, in seconds, in the arguments. onCreateView converts it to
 * milliseconds for the DatePickerView, or falls back to 1 January 1990 at 10:00. Each pick updates
 * the age and zodiac rows and enables the finish button only when the date differs from the
 * starting one. Finishing hands the picked milliseconds to the listener and goes back.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.views.DatePickerView;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

import java.util.Calendar;

public class DatePickerFragment extends BaseFragment implements DatePickerView.OnDatePickedListener {
    @BindView(R.id.date_picker_view)
    DatePickerView datePickerView;
    @BindView(R.id.age_btn)
    SettingsButton ageBtn;
    @BindView(R.id.constellation_btn)
    SettingsButton constellationBtn;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.input_finish_btn)
    TextView inputFinishBtn;

    /**
     * Starting birthday in seconds, or 0 when none was given. The finish button stays disabled
     * while the pick equals it.
     */
    private int originalBirthday;
    private DatePickedListener listener;
    Unbinder binder;

    /**
     * A null default leaves the key out of the arguments, and onCreateView then reads it back as
     * null.
     */
    public static DatePickerFragment newInstance(Integer defaultBirthDay, DatePickedListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        if (defaultBirthDay != null) {
            bundle.putSerializable("default_birthday", defaultBirthDay);
        }
        fragment.setArguments(bundle);
        // A page as listener is kept as the target too, so a recreated instance finds it again.
        fragment.listener = listener;
        if (listener instanceof Fragment) {
            fragment.setTargetFragment((Fragment) listener, 0);
        }
        return fragment;
    }

    public long defaultTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result is exactly 10:00:00.000
        // local time. Month 0 is January.
        calendar.clear();
        calendar.set(1990, 0, 1, 10, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.input_finish_btn)
    public void onClick() {
        if (listener != null) {
            // The listener gets milliseconds, even though the default came in as seconds.
            listener.onDatePicked(datePickerView.getTimeInMillis());
        }
        getMainActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_date_picker, viewGroup, false);
        binder = ButterKnife.bind(this, view);
        header.setTitleResWithVisibility(R.string.settings_age, View.VISIBLE);
        header.initBackButton();
        datePickerView.setOnDatePickedListener(this);
        if (listener == null && getTargetFragment() instanceof DatePickedListener) {
            listener = (DatePickedListener) getTargetFragment();
        }
        Integer defaultBirthday = (Integer) getArguments().getSerializable("default_birthday");
        originalBirthday = defaultBirthday == null ? 0 : defaultBirthday.intValue();
        // The 1000L factor makes the product a long. For example, 631152000 seconds gives
        // 631152000000 ms, far above the int range.
        datePickerView.setTimeInMillis(defaultBirthday != null ? defaultBirthday * 1000L : defaultTimeMillis());
        return view;
    }

    @Override
    public void onDestroyView() {
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }


    public interface DatePickedListener {
        void onDatePicked(long birthdayTimeMills);
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        // Age and zodiac are worked out from the picked fields, not from the milliseconds.
        ageBtn.setContent(String.valueOf(BirthdayUtils.getAge(year, month, day)));
        constellationBtn.setContent(BirthdayUtils.getZodiac(getContext(), month, day));
        // The picked milliseconds are compared in seconds, the unit of the stored birthday.
        inputFinishBtn.setEnabled(datePickerView.getTimeInMillis() / 1000 != originalBirthday);
    }
}
