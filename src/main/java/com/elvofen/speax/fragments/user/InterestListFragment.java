/*
 * Shows the interests stored in the local interest table as a list with check marks and lets the
 * user toggle up to nine of them, starting from the selection given to newInstance. initData sends
 * a SyncInterestRequest through NetSceneQueue. When the reply belongs to that exact request and
 * both errorType and the ProcessResult code are 0, onResult refreshes the adapter, which re-reads
 * the table rather than the reply. Clicks change the fragment's selectedInterests list, and the
 * adapter's getView reads that list to show or hide each check image. On back press the current
 * selection goes to the listener before the fragment pops itself.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.SyncInterestRequest;
import com.elvofen.speax.response.InterestListResponse;
import com.elvofen.speax.views.Header;

import java.util.ArrayList;
import java.util.List;

public class InterestListFragment extends BaseFragment implements ResultCallback {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.interests_list)
    ListView interestsList;
    Unbinder unbinder;
    private OnInterestSelectedListener listener;
    /**
     * Filled by copying the caller's list in newInstance, so toggles never change the caller's
     * list; this list itself is what onSelected later receives.
     */
    private List<Interest> selectedInterests = new ArrayList<>();
    InterestListAdapter adapter;
    /**
     * Holds the last request sent; onResult compares scenes by identity, so results for any other
     * request under the same listener key are ignored.
     */
    private SyncInterestRequest request;

    /**
     * A null selectedInterests list throws NullPointerException in addAll. The listener may be
     * null, and handleBackPress checks for that.
     */
    public static InterestListFragment newInstance(List<Interest> selectedInterests, OnInterestSelectedListener listener) {
        InterestListFragment fragment = new InterestListFragment();
        fragment.selectedInterests.addAll(selectedInterests);
        fragment.listener = listener;
        return fragment;
    }

    private void sendRequest() {
        // Replaces the stored request, so only the newest request's reply can pass the identity
        // check in onResult.
        request = new SyncInterestRequest();
        NetSceneQueue.getInstance().runScene(request);
    }

    @Override
    public void onResult(int errorType, int errorCode, String errMsg, RequestDispatcher scene) {
        // A non-zero errorType, or a reply for a different scene, is dropped without any UI
        // feedback.
        if (this.request == scene && errorType == 0) {
            // The packet's response is cast to InterestListResponse; only its ProcessResult code
            // is inspected here.
            CallModels.InterestListResult result = ((InterestListResponse) this.request.packet
                    .getResponse()).result;
            if (result.hasProcessResult()) {
                CallModels.ProcessResult processResult = result.getProcessResult();
                if (processResult.getCode() == 0) {
                    // Goes through the adapter's override, which reloads the interest table before
                    // redrawing.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override protected void registerListeners() {
        // Uses key 30; unregisterListeners must pass the same key so this fragment stops receiving
        // results.
        NetSceneQueue.getInstance().registerListener(30, this);
    }

    @Override protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(30, this);
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    /**
     * Reports the selection before popping, so the listener gets the final toggled list; returns
     * true to mark the back press handled.
     */
    @Override public boolean handleBackPress() {
        if (listener != null) {
            listener.onSelected(selectedInterests);
        }
        getMainActivity().getFragmentNavigator().popBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interests_list, container, false);
        // Binding must happen before header and interestsList are touched, since those fields stay
        // null until bound.
        unbinder = ButterKnife.bind(this, view);
        header.setTitle(R.string.select_interest, View.VISIBLE);
        header.showBackIcon();
        // The adapter's constructor reads the table at once, so stored interests show before the
        // sync reply arrives; onResult and onItemClick dereference this adapter.
        interestsList.setAdapter(adapter = new InterestListAdapter());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onCreateView never ran, so the check avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnItemClick(R.id.interests_list) public void onItemClick(AdapterView<?> parent, View view,
                                                              int position, long id) {
        Interest interest = adapter.getInterest(position);
        // contains and remove compare with Interest.equals. Example: with nine selected, tapping
        // an unselected row shows the toast and changes nothing, while tapping a selected row
        // removes it and leaves eight.
        if (selectedInterests.contains(interest)) {
            selectedInterests.remove(interest);
        } else {
            // at most nine interests can be selected
            if (selectedInterests.size() >= 9) {
                Toast.makeText(getContext(), getString(R.string.select_more_interests_tips),
                    Toast.LENGTH_LONG).show();
                return;
            }
            selectedInterests.add(interest);
        }
        // This also reloads the table through the override, then redraws the rows so check images
        // match the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps its own list of table rows, while the selection lives in the enclosing fragment, which
     * getView reads directly.
     */
    class InterestListAdapter extends BaseAdapter {

        private List<Interest> interests = new ArrayList<>();

        public InterestListAdapter() {
            interests.addAll(DatabaseManager.getInstance().getInterestTable().findAll());
        }

        public Interest getInterest(int position) {
            return interests.get(position);
        }

        @Override
        public int getCount() {
            return interests.size();
        }

        @Override
        public Object getItem(int position) {
            return getInterest(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the Interest's id field.
            return interests.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; getView then sets both the text and the check
            // image visibility on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_interest_list_item, parent, false);
            }
            TextView itemText = convertView.findViewById(R.id.interest_name_text);
            itemText.setText(getInterest(position).name);
            // The visibility is set to VISIBLE or GONE on each bind, so a recycled row never keeps
            // the previous row's check mark.
            convertView.findViewById(R.id.interest_select_image).setVisibility(selectedInterests.contains(getInterest(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clears and reloads before notifying, so each notify call, including the ones from
            // clicks, queries the database again.
            interests.clear();
            interests.addAll(DatabaseManager.getInstance().getInterestTable().findAll());
            super.notifyDataSetChanged();
        }
    }

    /**
     * Receives the fragment's own selection list, not a copy of it.
     */
    public interface OnInterestSelectedListener {
        void onSelected(List<Interest> interests);
    }

}
