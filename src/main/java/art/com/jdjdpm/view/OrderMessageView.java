/*
 * Shows order details as a vertical list built from OrderMessage rows, where each row's type picks
 * its layout: 1 is a title line, 2 is a labelled image, and any other type is a label followed by
 * a text value. Image rows load a path under AppConfig.uploadUrl with Picasso and open the full
 * image in a popup dialog when tapped. Callers build the list with the static add helpers and pass
 * it to setData. The first setData creates the layout manager and adapter, and later calls only
 * swap the list and refresh.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.OrderMessage;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderMessageView extends RecyclerView {

  private Context context;

  private List<OrderMessage> messages;

  private MessageAdapter adapter;

  public DialogPresenter dialogPresenter;

  public OrderMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // init ignores both the attributes and the style, so the -1 has no effect.
    init(context, attrs, -1);
  }

  public OrderMessageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  public static void addImageMessage(List<OrderMessage> messages, String label, String url) {
    OrderMessage message = new OrderMessage(label, url);
    // Type 2 makes the adapter load value as an image path instead of showing it as text.
    message.setType(2);
    messages.add(message);
  }

  public static void addMessage(List<OrderMessage> messages, String label, String value) {
    // The type is left as OrderMessage sets it, so the row renders as plain text unless that value
    // is 1 or 2.
    OrderMessage message = new OrderMessage(label, value);
    messages.add(message);
  }

  public static void addTitleMessage(List<OrderMessage> messages, String label) {
    OrderMessage message = new OrderMessage(label, null);
    message.setType(1);
    messages.add(message);
  }

  private void init(Context context, AttributeSet attributeSet, int defStyle) {
    this.context = context;
    dialogPresenter = new DialogPresenter();
  }

  public void setData(List<OrderMessage> data) {
    // The adapter keeps no copy and reads this field on every call, so it must be set before the
    // adapter is attached.
    messages = data;
    if (adapter == null) {
      setLayoutManager(new LinearLayoutManager(context));
      adapter = new MessageAdapter();
      setAdapter(adapter);
    } else {
      messages = data;
      adapter.notifyDataSetChanged();
    }
  }

  public class MessageAdapter extends Adapter<MessageAdapter.MessageHolder> {

    @Override public void onBindViewHolder(MessageHolder holder, int position) {
      // The view type comes straight from the message, so it matches the layout chosen in
      // onCreateViewHolder.
      int type = getItemViewType(position);
      OrderMessage message = messages.get(position);
      if (type == 1) {
        holder.labelView.setText(message.getLabel());
      } else {
        // Non-title rows get a full-width colon after the label; title rows show the label alone.
        holder.labelView.setText(message.getLabel() + "：");
        String value = message.getValue();
        if (type == 2) {
          // The value is a path appended to AppConfig.uploadUrl. When it is empty the pending load,
          // the image and the click listener are cleared, so a recycled holder shows no stale image
          // and opens no stale dialog.
          if (!TextUtils.isEmpty(value)) {
            final String url = AppConfig.uploadUrl + value;
            Picasso.with(context).load(url).into(holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
              @Override public void onClick(View v) {
                dialogPresenter.showDialog(url);
              }
            });
          } else {
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.imageView.setOnClickListener(null);
          }
        } else {
          if (TextUtils.isEmpty(value)) {
            // An empty value is written as an empty string so a recycled holder keeps no old text.
            holder.valueView.setText("");
          } else {
            holder.valueView.setText(value);
          }
        }
      }
    }

    @Override public MessageHolder onCreateViewHolder(ViewGroup parent, int type) {
      int layoutId = R.layout.item_order_mess;
      // Any type other than 1 or 2 falls back to the plain label/value layout.
      if (type == 1) {
        layoutId =  R.layout.item_order_mess_title;
      } else if(type==2){
        layoutId = R.layout.item_order_mess_img;
      }
      View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
      return new MessageHolder(v);
    }

    @Override public int getItemCount() {
      if (messages == null) {
        return 0;
      }
      return messages.size();
    }

    @Override public int getItemViewType(int position) {
      return messages.get(position).getType();
    }

    public class MessageHolder extends ViewHolder {

      public TextView labelView;

      public TextView valueView;

      public ImageView imageView;

      public MessageHolder(View itemView) {
        super(itemView);
        // All three ids are looked up for every layout; onBindViewHolder only touches labelView
        // plus valueView or imageView, depending on type.
        labelView = (TextView) itemView.findViewById(R.id.tv_label);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
        imageView = (ImageView) itemView.findViewById(R.id.iv_value);
      }
    }
  }

  public class DialogPresenter {

    private ImagePopDialog dialog;

    public void showDialog(String url) {
      // Created on the first tap and reused afterwards, loading each new url before it is shown.
      if (dialog == null) {
        dialog = new ImagePopDialog(context);
      }
      dialog.loadImage(url);
      dialog.show();
    }
  }
}
