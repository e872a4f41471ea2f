/*
 * Renders a RedPackageMessage as a sent (right) or received (left) chat row and runs the claim
 * flow when the row is tapped. Bind parses the message's extra JSON into RedPackageData to show
 * its title and money on the side that matches the message direction. A tap turns hongbao_id into
 * an int and asks MyHttputils.hongbaoInfo about it. When the reply's Is_lingqu is "2", a dialog
 * opens; otherwise HongbaoInfoActivity opens. The dialog's open button calls
 * MyHttputils.qianghongbao, then opens the same activity with the serialized reply and posts a
 * LINGQU_HONGBAO MessageEvent. The tap, the dialog and the request callbacks all share the context
 * and builder fields.
 */
package com.obtarel.im.rong_im.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_jiating.HongbaoInfoActivity;
import com.obtarel.im.model.HongbaoInfo;
import com.obtarel.im.model.QiangHongbao;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.model.ExtraBean;
import com.obtarel.im.rong_im.model.RedPackageData;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.UserSingle;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedPackageItemProvider extends BaseMessageItemProvider<RedPackageMessage> {

    /**
     * The Activity of the row bound or tapped last; the claim's dialog and requests use it.
     */
    Activity context;
    /**
     * Holds the claim dialog built last; each dialog's close and open handlers dismiss that
     * dialog.
     */
    Dialog builder;

    public RedPackageItemProvider() {
        // With the bubble flag off, the layout's own left and right blocks are shown without the
        // kit's content bubble.
        mConfig.showContentBubble = false;
    }


    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itme_chat_redpack, parent, false);
        return new ViewHolder(view.getContext(), view);
    }


    /**
     * The message direction picks the side. SEND shows ll_right and fills the right texts, and
     * RECEIVE does the same for the left. Any other direction leaves the recycled row's visibility
     * and texts as they were.
     */
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RedPackageMessage message, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The host must be an Activity, or this cast throws ClassCastException.
        context = (Activity) holder.getContext();
        RedPackageData redPackageData = null;

        if (message != null) {
            // With an empty extra nothing is parsed; the block below still sets the side and
            // clears the texts.
            if (!TextUtils.isEmpty(message.getExtra())) {
                try {
                    Gson gson = new Gson();
                    // If the extra is not valid JSON, fromJson throws JsonSyntaxException and
                    // redPackageData stays null.
                    redPackageData = gson.fromJson(message.getExtra(), RedPackageData.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after a parse failure. It sets the side and
                    // writes the title only when parsing gave a non-empty one.
                    if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {

                        holder.setVisible(R.id.ll_right, true);
                        holder.setVisible(R.id.ll_left, false);
                        if (redPackageData != null && !TextUtils.isEmpty(redPackageData.getTitle())) {
                            holder.setText(R.id.tv_title_right, redPackageData.getTitle());
                        }
                    } else if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.RECEIVE) {

                        holder.setVisible(R.id.ll_right, false);
                        holder.setVisible(R.id.ll_left, true);
                        if (redPackageData != null && !TextUtils.isEmpty(redPackageData.getTitle())) {
                            holder.setText(R.id.tv_title_left, redPackageData.getTitle());
                        }
                    }
                }
            }

            // Sets the side again and also fills in the amount and title; with an empty or
            // unreadable extra both are cleared.
            if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.SEND) {

                holder.setVisible(R.id.ll_right, true);
                holder.setVisible(R.id.ll_left, false);
                // A null redPackageData sets both texts to an empty string. This overwrites any
                // amount or title a recycled row still shows from an earlier message.
                holder.setText(R.id.tv_content_right, redPackageData != null ? redPackageData.getMoney() : "");
                holder.setText(R.id.tv_title_right, redPackageData != null ? redPackageData.getTitle() : "");
            } else if (uiMessage.getMessage().getMessageDirection() == Message.MessageDirection.RECEIVE) {

                holder.setVisible(R.id.ll_right, false);
                holder.setVisible(R.id.ll_left, true);
                holder.setText(R.id.tv_content_left, redPackageData != null ? redPackageData.getMoney() : "");
                holder.setText(R.id.tv_title_left, redPackageData != null ? redPackageData.getTitle() : "");
            }
        }
    }

    @Override
    public boolean onItemClick(ViewHolder parent, RedPackageMessage message, UiMessage messageContent, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Refreshes the shared context from the tapped row, because showHongBaoDialog and both
        // request callbacks read this field.
        context = (Activity) parent.getContext();
        if (message != null) {
            // The bean copies title, content, hongbao_id and extra straight from the message.
            // Money and content_text are not copied because the dialog does not use them.
            RedPackageData bean = new RedPackageData();
            bean.setTitle(message.getTitle());
            bean.setContent(message.getContent());
            bean.setHongbao_id(message.getHongbao_id());
            bean.setExtra(message.getExtra());
            int hongbaoId;
            try {
                // For example, "15" gives 15. A null or non-numeric id such as "abc" throws
                // NumberFormatException, so the method returns false and sends no request.
                hongbaoId = Integer.parseInt(bean.getHongbao_id());
            } catch (NumberFormatException e) {
                return false;
            }
            //红包详情
            MyHttputils.hongbaoInfo(context, hongbaoId, new MyHttputils.CommonCallback<HongbaoInfo>() {
                @Override
                public void callback(HongbaoInfo result) {
                    // Every reply is serialized back to JSON just for this log line.
                    Log.e("红包详情", "红包详情 result==" + new Gson().toJson(result));
                    // TextUtils.equals returns false for a null Is_lingqu, so a null result, a
                    // null field or any value other than "2" opens the detail page. That page gets
                    // only the hongbaoID extra.
                    if (result != null && TextUtils.equals("2", result.getIs_lingqu())) {
                        showHongBaoDialog(bean);                                    //弹出是否领取 对话框
                    } else {
                        //进入领取详情页面
                        context.startActivity(new Intent(context, HongbaoInfoActivity.class)
                                .putExtra("hongbaoID", bean.getHongbao_id()));
                    }
                }
            });
        }

        // Returns false whether or not the info request was sent.
        return false;
    }

    private void showHongBaoDialog(final RedPackageData redPackageData) {
        // The layout is inflated with no parent; the Dialog becomes its container through
        // setContentView.
        View rvView = LayoutInflater.from(context).inflate(R.layout.home_av, null, false);
        // Each call replaces builder; the handlers below act on the dialog built here.
        builder = new Dialog(context, R.style.Theme_Transparent);
        final Dialog dialog = builder;
        builder.setContentView(rvView);
        // A cancelable dialog also closes on the back key or an outside touch, apart from the
        // close button.
        builder.setCancelable(true);

        RoundedImageView img_head = (RoundedImageView) rvView.findViewById(R.id.iv_avatar);
        TextView tv_nickname = (TextView) rvView.findViewById(R.id.tv_nickname);
        TextView tv_content = (TextView) rvView.findViewById(R.id.tv_content);

        if (redPackageData != null) {
            ExtraBean bean = null;
            try {
                // This extra is parsed as ExtraBean, while bind parses the same kind of string as
                // RedPackageData. If parsing fails, bean stays null, and the avatar and nickname
                // keep their layout defaults.
                bean = new Gson().fromJson(redPackageData.getExtra(), ExtraBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            //头像
            if (bean != null && bean.getPortraitUri() != null) {
                // The portrait string goes through Uri.parse and back to text before it is handed
                // to the image loader.
                String imgUrl = String.valueOf(Uri.parse(bean.getPortraitUri()));
                MyUtils.showAvatarImage(context, img_head, imgUrl);
            }
            //昵称
            if (bean != null && bean.getName() != null) {
                tv_nickname.setText(bean.getName());
            }
            // This content is the message's own content field, copied in onItemClick.
            if (redPackageData.getContent() != null) {
                tv_content.setText(redPackageData.getContent());
            }
        }

        //关闭
        rvView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 领取红包
        rvView.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                User user = UserSingle.getInstance().getUser(context);
                // The id is 0 when no user is stored or Ysx_no is null. A non-numeric Ysx_no makes
                // parseInt throw inside this click handler.
                int id = (user == null || user.getYsx_no() == null ? 0 : Integer.parseInt(user.getYsx_no()));
                int hongbaoId = 0;

                // onItemClick only opens the dialog after the same hongbao_id string has parsed,
                // so this parse gets that number. The id stays 0 only for an empty string.
                if (!TextUtils.isEmpty(redPackageData.getHongbao_id())) {
                    hongbaoId = Integer.parseInt(redPackageData.getHongbao_id());
                }

                // The literal "people" is passed along with the numeric id and the user's number.
                // The reply is handled in the callback below.
                MyHttputils.qianghongbao(context, "people", hongbaoId, id, new MyHttputils.CommonCallback<QiangHongbao>() {
                    @Override
                    public void callback(QiangHongbao result) {
                        // A null reply leaves the dialog open and starts nothing, so the open
                        // button can be pressed again.
                        if (result != null) {
                            dialog.dismiss();
                            Gson gson = new Gson();
                            // The whole reply travels to HongbaoInfoActivity as JSON under
                            // "jieguo", together with the id under "hongbaoID".
                            String jieguo = gson.toJson(result);
                            //进入领取详情页面
                            context.startActivity(new Intent(context, HongbaoInfoActivity.class)
                                    .putExtra("jieguo", jieguo)
                                    .putExtra("hongbaoID", redPackageData.getHongbao_id()));

                            // The event is posted after the activity starts. It carries the id so
                            // subscribers can tell which one was claimed.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.LINGQU_HONGBAO, redPackageData.getHongbao_id()));
                        }
                    }
                });
            }
        });
        // The dialog is shown only after both button listeners are attached.
        builder.show();
    }

    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only RedPackageMessage instances, subclasses included, select this provider.
        if (messageContent instanceof RedPackageMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RedPackageMessage content) {
        // Returns null for every message, so this provider supplies no summary text.
        return null;
    }
}
