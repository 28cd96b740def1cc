/*
 * Lets the signed-in user pick a chat price and submit it. The price comes from a server-supplied
 * list of rows or, except on the first setting, from a typed custom value. onCreate loads the user
 * and the first-time flag, onCreateView draws the starting price and wires the list, and initData
 * fetches the list that fills priceList, minPrice and maxPrice. Every selection goes through
 * renderPrice, and the adapter reads currentPrice and the user's grade to mark and dim rows. The
 * finish button sends currentPrice, and a successful reply posts PriceChangedEvent and leaves the
 * page.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.dialogs.DialogController;
import com.elvofen.speax.dialogs.builders.DialogBuilder;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.FetchPriceListRequest;
import com.elvofen.speax.protocol.request.UpdateProfileRequest;
import com.elvofen.speax.response.PriceListResponse;
import com.elvofen.speax.response.UpdatePriceResponse;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.views.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置聊天价格
 */
public class ChatPriceSettingFragment extends BaseFragment implements ResultCallback, DialogBuilder.ResultListener, DialogBuilder.InputChangeListener {
    /**
     * Bound by ButterKnife in onCreateView and released through unbinder in onDestroyView.
     */
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.cur_price_text)
    TextView curPriceText;
    @BindView(R.id.custom_price_btn)
    ImageView customPriceBtn;
    @BindView(R.id.price_list_view)
    ListView priceListView;
    @BindView(R.id.set_price_finish_btn)
    TextView setPriceFinishBtn;
    /**
     * Created in onCreateView; the item click listener and the custom price result call
     * notifyDataSetChanged on it so the selection mark follows currentPrice.
     */
    private PriceListAdapter priceListAdapter;

    Unbinder unbinder;
    /**
     * Price currently shown and later submitted; it changes only through renderPrice.
     */
    private int currentPrice;
    /**
     * Row of the signed-in user loaded in onCreate; its unitPrice decides whether the finish
     * button is enabled and its grade decides which rows are locked.
     */
    private Anchor currentUser;
    private boolean isFirstSetPrice;
    /**
     * Requests are kept so onResult can tell which one a callback belongs to by reference; each
     * new request replaces its field, so a reply for an older one matches neither branch.
     */
    private FetchPriceListRequest priceListRequest;
    private UpdateProfileRequest updatePriceRequest;
    /**
     * Filled from the price list response; the adapter and the item click listener index into it
     * by position.
     */
    private List<CallModels.PriceItem> priceList = new ArrayList<>();
    /**
     * Upper bound for a custom price, taken from the price list response; it is 0 until that
     * response arrives.
     */
    private int maxPrice;

    /**
     * Starts the list fetch; the reply comes back through onResult(int, int, String,
     * RequestDispatcher).
     */
    private void requestPriceList() {
        priceListRequest = new FetchPriceListRequest();
        NetSceneQueue.getInstance().runScene(priceListRequest);
    }

    /**
     * Lower bound for a custom price, also 0 until the list response arrives, so before then
     * onInputChanged rejects every positive entry as above maxPrice.
     */
    private int minPrice;

    /**
     * isFirstSetPrice: the anchor's first price, the last step of starting to take calls.
     */
    public static ChatPriceSettingFragment newInstance(boolean isFirstSetPrice) {
        ChatPriceSettingFragment fragment = new ChatPriceSettingFragment();
        Bundle args = new Bundle();
        // Read back in onCreate under the same key.
        args.putBoolean("is_first_set_price", isFirstSetPrice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single path for changing the selected price. It stores the price, shows it through the
     * price_text format and colors the first priceString.length() characters, e.g. 2 for a price
     * of 25. The color therefore lands on the number only when the formatted text starts with it.
     */
    private void renderPrice(int price) {
        currentPrice = price;
        String priceString = String.valueOf(price);
        SpannableString priceSpannableString = new SpannableString(getString(R.string.price_text, priceString));
        priceSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d3ab66)), 0, priceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        curPriceText.setText(priceSpannableString);
        // The finish button stays disabled while the shown price equals the stored one
        // (currentUser.unitPrice), so only a change can be submitted.
        setPriceFinishBtn.setEnabled(price != currentUser.unitPrice);
    }

    private void submitPrice() {
        // Only currentPrice carries a value; every other argument is null, zero or false. The
        // loading shown next is hidden when the reply reaches onResult.
        updatePriceRequest = new UpdateProfileRequest(null, null, 0, false, currentPrice, null, 0L, null, null);
        getMainActivity().showLoading(getString(R.string.update_voice_signature), false);
        NetSceneQueue.getInstance().runScene(updatePriceRequest);
    }

    @OnClick(value = {
            R.id.custom_price_btn,
            R.id.set_price_finish_btn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_price_btn:
                showCustomPriceDialog();
                break;
            case R.id.set_price_finish_btn:
                submitPrice();
                break;
            default:
                break;
        }
    }

    private void showCustomPriceDialog() {
        // Opens a numeric input dialog with this fragment as both listeners: onInputChanged checks
        // each edit against minPrice and maxPrice, and onResult(int, Bundle) receives the
        // confirmed text.
        new DialogController(getMainActivity(), DialogBuilder.showEditDialogWithOptions(getMainActivity(), getString(R.string.custom_chat_price_setting), null, getString(R.string.input_chat_price), null, InputType.TYPE_CLASS_NUMBER, getString(R.string.unit_text), this, this)).show();
    }

    @Override
    public void onResult(int code, int subCode, String codeString, RequestDispatcher scene) {
        // Replies are matched by identity against the request fields set when each request was
        // sent.
        if (scene == priceListRequest) {
            // A nonzero transport code for the list fetch is dropped without a message.
            if (code == 0) {
                PriceListResponse response = (PriceListResponse) priceListRequest.request.getResponse();
                CallModels.PriceListResult result = response.result;
                // A result is applied only when its error part is present with code 0; when no
                // error part is present, nothing happens.
                if (result.hasError()) {
                    if (result.getError().getCode() == 0) {
                        priceList.clear();
                        priceList.addAll(result.getItemsList());
                        priceListAdapter.notifyDataSetChanged();
                        // These are the bounds onInputChanged checks custom entries against.
                        minPrice = result.getMinPrice();
                        maxPrice = result.getMaxPrice();
                    } else {
                        Toast.makeText(getMainActivity(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (scene == updatePriceRequest) {
            // The loading shown by submitPrice is hidden for every outcome, before the code is
            // checked.
            getMainActivity().hideLoading();
            if (code == 0) {
                UpdatePriceResponse response = (UpdatePriceResponse) updatePriceRequest.request.getResponse();
                CallModels.UpdatePriceResult result = response.result;
                if (result.hasError()) {
                    if (result.getError().getCode() == 0) {
                        // Subscribers learn whether this was the first price setting;
                        // onBackPressed then leaves the page.
                        EventBus.getDefault().post(new PriceChangedEvent(isFirstSetPrice));
                        Toast.makeText(getContext(), getString(R.string.update_price_success), Toast.LENGTH_LONG).show();
                        getMainActivity().onBackPressed();
                    }
                }
            } else {
                // Transport failures show the text passed with the callback.
                Toast.makeText(getMainActivity(), codeString, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the user row by the session uid; this has to run before onCreateView, which
        // reads currentUser.
        currentUser = DatabaseManager.getInstance().getUserTable().getUser(DatabaseManager.getInstance().getSessionTable().getUid());
        isFirstSetPrice = getArguments().getBoolean("is_first_set_price");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chat_price_setting, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        header.setTitleResWithVisibility(R.string.chat_price_setting, View.VISIBLE);
        header.initBackButton();

        // The cast applies to unitPrice before the comparison, so a stored price of 0 or less
        // starts the screen at 10: unitPrice 0 shows 10, and unitPrice 30 shows 30. Because
        // renderPrice compares against unitPrice, the default 10 for a zero price leaves the
        // finish button enabled.
        int price = (int) currentUser.unitPrice <= 0 ? 10 : (int) currentUser.unitPrice;
        renderPrice(price);
        // On the first setting only list rows can be chosen, so the custom price button is
        // removed.
        if (isFirstSetPrice) {
            customPriceBtn.setVisibility(View.GONE);
        }
        priceListAdapter = new PriceListAdapter();
        priceListView.setAdapter(priceListAdapter);
        priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallModels.PriceItem priceItem = priceList.get(position);
                // A row is locked when its grade requirement exceeds the user's grade, the same
                // test bindItem uses to dim it.
                if (priceItem.getGradeLock() > currentUser.grade) {
                    Toast.makeText(getMainActivity(), getString(R.string.grade_lock_cannot_select), Toast.LENGTH_LONG).show();
                } else {
                    renderPrice(priceItem.getPrice());
                    // Redraws the rows so the check mark moves to the new currentPrice.
                    priceListAdapter.notifyDataSetChanged();
                }
            }
        });
        return contentView;
    }

    @Override
    protected void registerListeners() {
        // Listens on two queue ids for the list and update replies; unregisterListeners removes
        // the same two.
        NetSceneQueue.getInstance().registerListener(23, this);
        NetSceneQueue.getInstance().registerListener(15, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(15, this);
        NetSceneQueue.getInstance().unregisterListener(23, this);
    }

    @Override
    protected void initData() {
        // The list fetch starts here, so minPrice and maxPrice stay 0 until it answers.
        requestPriceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings before the base view teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // Request code 1 is the confirm result of the custom price dialog.
        if (requestCode == 1) {
            // The dialog text is parsed again here; onInputChanged enables the positive button
            // just for text that parses and lies within minPrice..maxPrice.
            int price = Integer.parseInt(data.getString("dialog_input"));
            renderPrice(price);
            priceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInputChanged(CharSequence text, TextView tips, TextView positiveBtn) {
        // Empty input clears the tip to a single space and disables confirm.
        if (text.length() == 0) {
            tips.setText(" ");
            positiveBtn.setEnabled(false);
        } else {
            int price = 0;
            // Parsing fails on non-digit text and on values beyond int range, e.g. 9999999999, and
            // those show the not-valid tip.
            try {
                price = Integer.parseInt(text.toString());
            } catch (Exception e) {
                AppLog.errorException(e);
                tips.setText(getString(R.string.custom_chat_price_not_valid));
                positiveBtn.setEnabled(false);
                return;
            }
            // Both bounds are inclusive: with minPrice 10 and maxPrice 100, entries of 10 and 100
            // are accepted while 9 and 101 are refused.
            if (price < minPrice) {
                tips.setText(getString(R.string.custom_chat_price_less_than_grade_lock));
                positiveBtn.setEnabled(false);
            } else if (price > maxPrice) {
                tips.setText(getString(R.string.custom_chat_price_great_than_grade_lock));
                positiveBtn.setEnabled(false);
            } else {
                tips.setText(" ");
                positiveBtn.setEnabled(true);
            }
        }
    }

    /**
     * Adapter over priceList; each row reads currentPrice and the user's grade when it is bound.
     */
    class PriceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return priceList.size();
        }

        @Override
        public Object getItem(int position) {
            return priceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the item's own id, not its position.
            return priceList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The first use inflates the row and stores its holder in the view tag; recycled views
            // get the holder back from the tag, so only bindItem runs for each position.
            if (convertView == null) {
                convertView = View.inflate(getMainActivity(), R.layout.view_chat_price_setting_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindItem(priceList.get(position));
            return convertView;
        }

        /**
         * Holds the three views of a row, bound once by ButterKnife in the constructor.
         */
        class ViewHolder {
            @BindView(R.id.select_image)
            ImageView selectImage;
            @BindView(R.id.price_view)
            TextView priceView;
            @BindView(R.id.grade_lock_view)
            TextView gradeLockView;

            ViewHolder(View contentView) {
                ButterKnife.bind(this, contentView);
            }

            public void bindItem(CallModels.PriceItem priceItem) {
                priceView.setText(getString(R.string.price_text, priceItem.getPrice()));
                // Rows whose grade lock exceeds the user's grade get the darker color and a
                // visible lock label; the label text is set either way.
                priceView.setTextColor(currentUser.grade < priceItem.getGradeLock() ? getResources().getColor(R.color.color_3c3c3c) : getResources().getColor(R.color.color_ffffff));
                gradeLockView.setVisibility(currentUser.grade < priceItem.getGradeLock() ? View.VISIBLE : View.GONE);
                gradeLockView.setText(getString(R.string.grade_lock, priceItem.getGradeLock()));
                // The check mark shows on every row whose price equals currentPrice.
                selectImage.setVisibility(currentPrice == priceItem.getPrice() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Posted on the default EventBus after a successful price update.
     */
    public static class PriceChangedEvent {
        private boolean isFirstSetPrice;

        public PriceChangedEvent(boolean isFirstSetPrice) {
            this.isFirstSetPrice = isFirstSetPrice;
        }

        public boolean isFirstSetPrice() {
            return isFirstSetPrice;
        }
    }
}
