/*
 * Shows a payment dialog for a live room: it loads an avatar and title from the arguments, lists
 * preset amounts that fill the amount box when tapped, and starts a WeChat or Alipay payment from
 * the buttons. pay creates an order through PayManager and routes the reply to a consumer chosen
 * by channel. The Alipay path finishes inside its own callback. The WeChat path stores the parsed
 * reply in payResult and completes only in onResume, when PayManager delivers the returned result.
 * On success the parent, cast to LiveCommentMainFragment, is told of the payment before the dialog
 * dismisses, and onDestroy resets PayManager.
 */
package com.alex.e.fragment.misc;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BindingDialogFragment;
import com.alex.e.bean.live.ShangPayResult;
import com.alex.e.bean.misc.Result;
import com.alex.e.binding.FragmentShangBinding;
import com.alex.e.fragment.live.LiveCommentMainFragment;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PayManager;

import java.util.ArrayList;

public class ShangPayDialogFragment extends BindingDialogFragment<FragmentShangBinding> implements View.OnClickListener {

    /**
     * Preset amounts from argument "1"; the adapter and the item-click listener both index into
     * this same list, so a tapped position maps to the string it shows.
     */
    private ArrayList<String> moneyOptions;
    /**
     * Holds the value passed as liveId under argument "3"; pay sends it to createDashangOrder.
     */
    private String orderId;

    /**
     * The single-character keys must match the ones read back in setupDialog; changing one side
     * alone leaves the matching field null.
     */
    public static ShangPayDialogFragment newInstance(String roomTitle, String avatar, String liveId, ArrayList<String> moneys) {

        Bundle args = new Bundle();
        args.putString("2", roomTitle);
        args.putString("0", avatar);
        args.putStringArrayList("1", moneys);
        args.putString("3", liveId);

        ShangPayDialogFragment fragment = new ShangPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        String avatar = getArguments().getString("0");
        String roomTitle = getArguments().getString("2");
        moneyOptions = getArguments().getStringArrayList("1");
        orderId = getArguments().getString("3");

        ImageUtils.loadImage(avatar, binding.logo);
        binding.roomTitle.setText(AppConfig2.appName + "直播间");
        binding.roomTitle.setText(roomTitle);

        ((FragmentShangBinding) binding).setPresenter(new MoneyAdapter(moneyOptions));
        // The MoneyAdapter is stored on the binding as its presenter and read back here, so the
        // grid shows the adapter built just above.
        binding.moneyChoose.setAdapter(binding.getPresenter());
        binding.moneyChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the preset at position i copies that string, e.g. "10", into the input
                // box; pay reads only the box, so typed and chosen amounts take the same path.
                binding.moneyInputBox.setText(String.valueOf(moneyOptions.get(i)));
            }
        });

        binding.close.setOnClickListener(this);
        binding.wechatPay.setOnClickListener(this);
        binding.aliPay.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shang;
    }

    /**
     * Adapter over the preset strings; each row shows one string in item_shang_money's textView.
     */
    public static class MoneyAdapter extends BaseAdapter {
        ArrayList<String> items;

        public MoneyAdapter(ArrayList<String> items) {this.items = items;}

        @Override
        public int getCount() {return items.size();}

        @Override
        public Object getItem(int i) {return items.get(i);}

        @Override
        public long getItemId(int i) {return i;}

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shang_money, viewGroup, false);
            ((TextView) view.findViewById(R.id.textView)).setText(items.get(i));
            return view;
        }
    }

    /**
     * Set by the WeChat consumer when the order reply arrives, and read in onResume once the
     * WeChat result comes back; it stays null until a WeChat order reply succeeds.
     */
    private ShangPayResult payResult;

    private void pay(String channel) {

        String enteredMoney = binding.moneyInputBox.getText().toString();
        // Only an empty box is rejected; any other text is sent on unchanged as the amount.
        if (TextUtils.isEmpty(enteredMoney)) {
            ToastUtil.show("请输入正确的金额");
            return;
        }

        // The chain is tied to the view's lifetime by bindUntilDestroyView; "wxpay" selects the
        // WeChat consumer and any other channel the Alipay one.
        PayManager.getInstance()
                .createDashangOrder(getActivity(), orderId, channel, enteredMoney)
                .compose(bindUntilDestroyView())
                .doOnNext(TextUtils.equals(channel, "wxpay") ? wechatPayCallback() : alipayCallback())
                .subscribe(new NoOpSubscriber());
    }

    @NonNull
    protected ResultConsumer<Result> alipayCallback() {
        return new ResultConsumer() {
            public void handleResult(final Result result) {
                // Replies whose action is not "display_success" are ignored without any message.
                if (TextUtils.equals(result.action, "display_success")) {
                    // Parsed before the payment starts so the callback, which runs later, can hand
                    // it to the parent.
                    final ShangPayResult shangPayResult = JsonUtil.parseObject(result.value, ShangPayResult.class);
                    PayManager.getInstance().payAlipay(getActivity(), 1, result.value, new PayManager.PayCallback() {
                        @Override
                        public void onPayResult(int status, String msg) {
                            // Only status 0 notifies the parent and dismisses; any other status
                            // leaves the dialog open for another try.
                            if (status == 0) {
                                ((LiveCommentMainFragment) getParentFragment()).onShangPaid(shangPayResult);
                                LogUtil.logMessage(msg);
                                dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void next(Object result) throws Exception {
                handleResult((Result) result);
            }
        };
    }

    @NonNull
    protected ResultConsumer<Result> wechatPayCallback() {
        return new ResultConsumer() {
            public void handleResult(Result result) {
                if (TextUtils.equals(result.action, "display_success")) {
                    // Kept in a field rather than a local because the WeChat outcome arrives
                    // through onResume, not through a callback on this call.
                    payResult = JsonUtil.parseObject(result.value, ShangPayResult.class);
                    PayManager.getInstance().payWechat(getActivity(), result.value);
                }
            }

            @Override
            public void next(Object result) throws Exception {
                handleResult((Result) result);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.wechatPay:
                pay("wxpay");
                break;
            case R.id.aliPay:
                pay("alipay");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears PayManager state when this fragment is destroyed.
        PayManager.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the WeChat app resumes this fragment, and deliverResult hands any
        // pending result to this callback; success needs both status 0 and the "wxpay_result"
        // field in msg equal to "0".
        PayManager.getInstance().deliverResult(new PayManager.PayCallback() {
            @Override
            public void onPayResult(int status, String msg) {
                if (status == 0 && TextUtils.equals("0", JsonUtil.getString(msg, "wxpay_result"))) {
                    ((LiveCommentMainFragment) getParentFragment()).onShangPaid(payResult);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window's default background is made transparent so it does not show around the
        // dialog layout.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
