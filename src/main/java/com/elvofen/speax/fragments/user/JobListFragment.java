/*
 * Lists the jobs stored in the local job table for single selection. Tapping a row reports that
 * Job to the listener and then closes the screen through the activity's back handling. initData
 * sends a SyncJobRequest through NetSceneQueue. When a reply matches that request and both
 * errorType and the ProcessResult code are 0, the adapter re-reads the table. Unlike the interest
 * list, it keeps no selection state, so each row shows only the job name.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Job;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.SyncJobRequest;
import com.elvofen.speax.response.JobListResponse;
import com.elvofen.speax.views.Header;

import java.util.ArrayList;
import java.util.List;

public class JobListFragment extends BaseFragment implements ResultCallback {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.jobs_list)
    ListView jobsList;
    Unbinder unbinder;
    private OnJobSelectedListener listener;
    JobListAdapter adapter;
    /**
     * Holds the last request sent; onResult accepts only a scene that is this same instance.
     */
    private SyncJobRequest request;

    /**
     * The listener may be null, and onItemClick checks for that before reporting.
     */
    public static JobListFragment newInstance(OnJobSelectedListener listener) {
        JobListFragment fragment = new JobListFragment();
        fragment.listener = listener;
        return fragment;
    }

    private void sendRequest() {
        // Overwrites the stored request, so a reply to any earlier request fails the identity
        // check.
        request = new SyncJobRequest();
        NetSceneQueue.getInstance().runScene(request);
    }

    @Override
    public void onResult(int errorType, int errorCode, String errMsg, RequestDispatcher scene) {
        // A non-zero errorType, or a scene that is not this request, is ignored without feedback.
        if (this.request == scene && errorType == 0) {
            // The response is cast to JobListResponse; only its ProcessResult code is read, and
            // the job data shown comes from the database.
            CallModels.JobListResult result = ((JobListResponse) this.request.packet
                    .getResponse()).result;
            if (result.hasProcessResult()) {
                CallModels.ProcessResult processResult = result.getProcessResult();
                if (processResult.getCode() == 0) {
                    // Runs the adapter's override, which reloads the job table before redrawing.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override protected void registerListeners() {
        // Key 29 must match the one in unregisterListeners, or results keep arriving after
        // unregistering.
        NetSceneQueue.getInstance().registerListener(29, this);
    }

    @Override protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(29, this);
    }

    @Override
    protected void initData() {
        sendRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jobs_list, container, false);
        // Views must be bound before header and jobsList are used below.
        unbinder = ButterKnife.bind(this, view);
        header.setTitle(R.string.select_job, View.VISIBLE);
        header.showBackIcon();
        // The constructor reads the table immediately, so stored jobs appear before the sync
        // reply.
        jobsList.setAdapter(adapter = new JobListAdapter());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnItemClick(R.id.jobs_list) public void onItemClick(AdapterView<?> parent, View view,
                                                         int position, long id) {
        if (listener != null) {
            // Passes the Job at the clicked position in the adapter's current list.
            listener.onSelected(adapter.getJob(position));
        }
        // Leaves through the activity's back press, and only after the listener has received the
        // job.
        getMainActivity().onBackPressed();
    }

    /**
     * Reads rows from the job table when constructed and again on each notifyDataSetChanged.
     */
    class JobListAdapter extends BaseAdapter {

        private List<Job> jobs = new ArrayList<>();

        public JobListAdapter() {
            jobs.addAll(DatabaseManager.getInstance().getJobTable().findAll());
        }

        public Job getJob(int position) {
            return jobs.get(position);
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        @Override
        public Object getItem(int position) {
            return getJob(position);
        }

        @Override
        public long getItemId(int position) {
            return jobs.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item layout's root must be a TextView, or this cast throws ClassCastException;
            // recycled views are reused and given only new text.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_job_list_item, parent, false);
            }
            view.setText(getJob(position).name);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clears and then reloads, so the list mirrors the table instead of piling up
            // duplicates.
            jobs.clear();
            jobs.addAll(DatabaseManager.getInstance().getJobTable().findAll());
            super.notifyDataSetChanged();
        }
    }

    public interface OnJobSelectedListener {
        void onSelected(Job job);
    }

}
