/*
 * Shows a list of country codes and reports the tapped entry to the listener given to newInstance,
 * then leaves the screen through the activity's back handling. onCreateView inflates the layout,
 * binds the header and list, and fills CountryCodeAdapter from
 * CountryCodeRepository.getCountryCodes(). The adapter gives the first row of each run of equal
 * titles view type 0, bound with its title text, and every other row type 1, whose title view is
 * hidden. This lets the titles act as section headers. The listener field is cleared in onDestroy.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.common.ui.CountryCodeRepository;
import com.elvofen.speax.common.ui.CountryCodeRepository.CountryCode;
import com.elvofen.speax.views.Header;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryCodeFragment extends BaseFragment {

    private Header header;
    private ListView countryCodeListView;
    /**
     * Set only through newInstance and may be null; a tap still closes the screen when it is.
     */
    private OnCountrySelectListener listener;
    private CountryCodeAdapter adapter;

    /**
     * @param listener
     *            选择的国家回调
     */
    public static BaseFragment newInstance(OnCountrySelectListener listener) {
        SelectCountryCodeFragment selectCountryCodeFragment = new SelectCountryCodeFragment();
        selectCountryCodeFragment.listener = listener;
        return selectCountryCodeFragment;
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

    @Override
    public boolean isBackable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        header = view.findViewById(R.id.header);
        countryCodeListView = view.findViewById(R.id.country_code_list_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_select_country_code, container, false);
        bindViews(viewRoot);
        header.setTitleResWithVisibility(R.string.select_country_code_title, View.VISIBLE);
        header.initBackButton();
        // The adapter is kept in a field so the click handler can map a position back to its
        // CountryCode.
        countryCodeListView.setAdapter(adapter = new CountryCodeAdapter(CountryCodeRepository.getCountryCodes()));
        countryCodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onCountrySelected(adapter.getCountryCode(position));
                }
                // Runs whether or not a listener is set, so every tap both reports the code and
                // dismisses the screen.
                getActivity().onBackPressed();
            }
        });
        return viewRoot;
    }

    /**
     * Copies the codes into its own list and records in sectionPositions the index where each
     * title's run starts; getItemViewType compares a row's index with that stored index.
     */
    private class CountryCodeAdapter extends BaseAdapter {
        private List<CountryCode> countryCodes = new ArrayList<>();
        private SparseIntArray sectionPositions = new SparseIntArray();

        public CountryCodeAdapter(List<CountryCode> countryCodes) {
            setCountryCodes(countryCodes);
        }

        private View bindNormalItem(View view, CountryCode countryCode) {
            // A recycled view is reused as it is. Because getViewTypeCount returns 2, ListView
            // only passes back views inflated for this same type, so this row never gets a view
            // whose title bindSectionItem hid.
            if(view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_country_code_list_item, null);
            }
            TextView title = view.findViewById(R.id.country_code_list_item_title);
            title.setText(String.valueOf(countryCode.title));
            TextView content = view.findViewById(R.id.country_code_list_item_content);
            content.setText(String.valueOf(countryCode.content));
            return view;
        }

        private View bindSectionItem(View view, CountryCode countryCode) {
            if(view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_country_code_list_item, null);
                // The title is hidden only on inflation, since recycled type-1 views already have
                // it gone.
                view.findViewById(R.id.country_code_list_item_title).setVisibility(View.GONE);
            }
            TextView content = view.findViewById(R.id.country_code_list_item_content);
            content.setText(String.valueOf(countryCode.content));
            return view;
        }

        public CountryCode getCountryCode(int position) {
            return countryCodes.get(position);
        }

        public void setCountryCodes(List<CountryCode> countryCodes) {
            this.countryCodes.clear();
            sectionPositions.clear();
            for(int i = 0; i < countryCodes.size(); ++i) {
                CountryCode countryCode = countryCodes.get(i);
                this.countryCodes.add(countryCode);
                // Section starts are found by comparing only with the previous row, so equal
                // titles form one section only when they are adjacent. If a title appears again
                // later, put overwrites its position with the later run's start.
                if(i == 0 || countryCode.title != countryCodes.get(i - 1).title) {
                    sectionPositions.put(countryCode.title, i);
                }
            }
            // Without this notification, a ListView already showing the adapter would keep drawing
            // the old rows.
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return countryCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return getCountryCode(position);
        }

        @Override
        public long getItemId(int position) {
            return countryCodes.get(position).id;
        }

        @Override
        public int getItemViewType(int position) {

            // Example: titles A, A, B give sectionPositions {A:0, B:2}, so positions 0 and 2
            // return 0 and position 1 returns 1.
            if(sectionPositions.get(countryCodes.get(position).title) == position) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryCode item = countryCodes.get(position);
            int type = getItemViewType(position);
            switch(type) {
                case 0:
                    convertView = bindNormalItem(convertView, item);
                    break;
                case 1:
                    convertView = bindSectionItem(convertView, item);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the caller's callback so this fragment no longer holds it once destroyed.
        listener = null;
        super.onDestroy();
    }

    /**
     * 选择的国家回调
     *
     */
    public interface OnCountrySelectListener {
        void onCountrySelected(CountryCode countryCode);
    }

}
