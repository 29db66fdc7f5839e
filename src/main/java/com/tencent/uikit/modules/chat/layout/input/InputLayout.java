/*
 * Lays out a horizontal bar above a hidden panel of action items, all created in init by both
 * constructors. The bar holds a text box stretched by weight, a "+" toggle and a send button. Text
 * sends and red packet sends become MessageInfo objects built by MessageInfoUtil and go out
 * through the one MessageHandler; with no handler set, nothing is sent. Actions are added to the
 * panel one at a time, and tapping one hides the panel before running its listener.
 */
package com.tencent.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.uikit.modules.message.MessageInfo;
import com.tencent.uikit.modules.message.MessageInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's input: a text box with a send button and a "+" button that opens the panel of
 * extra actions. Built in code, so it needs no layout.
 */
public class InputLayout extends LinearLayout {
    /** The custom message's business id for a red packet. */
    public static final String BUSINESS_RED_PACKET = "red_packet";

    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    private EditText mTextInput;
    private Button mMoreButton;
    private LinearLayout mMorePanel;
    /**
     * Null until setMessageHandler is called. Both send paths check it.
     */
    private MessageHandler mMessageHandler;

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mTextInput = new EditText(getContext());
        bar.addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMoreButton = new Button(getContext());
        mMoreButton.setText("+");
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the panel between shown and gone.
                mMorePanel.setVisibility(mMorePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bar.addView(mMoreButton);
        Button send = new Button(getContext());
        send.setText("Send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mTextInput.getText().toString();
                // Text that is only whitespace is rejected, but accepted text is sent untrimmed.
                // Example: "  hi " is sent as "  hi ", while "   " sends nothing and stays in the
                // box.
                if (!TextUtils.isEmpty(text.trim()) && mMessageHandler != null) {
                    mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                    // The box is cleared only after the message is handed off, so a refused send
                    // keeps the typed text.
                    mTextInput.setText("");
                }
            }
        });
        bar.addView(send);
        addView(bar);
        mMorePanel = new LinearLayout(getContext());
        mMorePanel.setVisibility(GONE);
        addView(mMorePanel);
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Adds an action to the "+" panel, shown as its title. */
    public void addAction(final InputMoreActionUnit action) {
        TextView item = new TextView(getContext());
        // A title or icon id of 0 is left out, since passing 0 to the view as a resource id would
        // throw.
        if (action.getTitleId() != 0) {
            item.setText(action.getTitleId());
        }
        if (action.getIconResId() != 0) {
            // The icon goes in the top drawable slot, so it sits above the title.
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        }
        item.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels. At density 2.0 this is 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides before the action runs, so whatever the action opens is not
                // covered by it.
                mMorePanel.setVisibility(GONE);
                if (action.getOnClickListener() != null) {
                    action.getOnClickListener().onClick(v);
                }
            }
        });
        mMorePanel.addView(item);
    }

    /** In a class room only text is sent: the "+" panel and its actions are hidden. */
    public void setClassView() {
        // Hides the panel too in case it is open. The actions stay in the panel but can no longer
        // be reached.
        mMoreButton.setVisibility(GONE);
        mMorePanel.setVisibility(GONE);
    }

    /** Sends the red packet's info as a custom message with business id "red_packet". */
    public void sendRedPahetMessage(String redPacketInfo) {
        if (mMessageHandler == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // MessageLayout reads both keys back: businessID selects the red packet row, and
            // redpacketInfo is what redPacketId parses.
            data.put("businessID", BUSINESS_RED_PACKET);
            data.put("redpacketInfo", redPacketInfo);
        } catch (JSONException e) {
            // If a put fails, nothing is sent.
            return;
        }
        mMessageHandler.sendMessage(MessageInfoUtil.buildCustomMessage(data.toString()));
    }
}
