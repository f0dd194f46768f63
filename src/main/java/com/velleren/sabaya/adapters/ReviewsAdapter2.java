/*
 * Binds each Comment to a row with the writer's name and text. The edit and delete icons appear
 * only on rows whose client id matches the stored, non-empty client id. Editing opens a dialog
 * holding the text, and deleting asks for confirmation in a custom dialog. Both send their request
 * only when online, and change the shared comments list and the row only after the server reports
 * a success of 1; otherwise they show the server's message. When the last comment is deleted, the
 * context is cast to ReviewsActivity to show its empty text and image, so this adapter must be
 * built with that activity as its context.
 */
package com.velleren.sabaya.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.ReviewsActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.Comment;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A review row (writer and comment). The signed-in client's own comments show an edit and a
 * delete icon.
 */
public class ReviewsAdapter2 extends RecyclerView.Adapter<ReviewsAdapter2.MyViewHolder> {
    private static final String FILE = "sabaya.MY_FILE";
    ArrayList<Comment> comments;
    Context context;
    /**
     * Read once in the constructor. client_id decides which rows are the user's own and is sent
     * with edits.
     */
    String lang, client_id;
    Typeface typeface;

    public ReviewsAdapter2(ArrayList<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = shared.getString("clientId", "");
        lang = shared.getString("lang", "ar");
        // Only "en" and "ar" pick a font; any other value leaves typeface null.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.scr_review_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Comment item = comments.get(position);
        holder.name.setText(item.getClient_name());
        holder.comment.setText(item.getComment());
        // A guest's client id is "", so a guest never sees the icons, even on a comment whose
        // client id is also empty.
        int own = client_id.length() > 0 && client_id.equals(item.getClient_id()) ? View.VISIBLE : View.GONE;
        holder.edit.setVisibility(own);
        holder.delete.setVisibility(own);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Builds a fresh APIService for each request.
     */
    private APIService api() {
        return RetrofitConfiguration.getClient(context).create(APIService.class);
    }

    /**
     * Returns true after a toast when there is no connection.
     */
    private boolean offline() {
        if (new ConnectionDetection(context).isConnected()) {
            return false;
        }
        Toast.makeText(context, R.string.mywishlist, Toast.LENGTH_SHORT).show();
        return true;
    }

    private void edit(final Comment item) {
        final EditText text = new EditText(context);
        // The field starts with the current text, so the user edits it rather than retyping it.
        text.setText(item.getComment());
        text.setTypeface(typeface);
        new AlertDialog.Builder(context).setView(text).setNegativeButton(R.string.scr_cancel, null)
                .setPositiveButton(R.string.scr_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String changed = text.getText().toString().trim();
                        // Text that is empty after trimming closes the dialog without a request;
                        // when offline, offline() shows its toast and nothing is sent.
                        if (changed.isEmpty() || offline()) {
                            return;
                        }
                        Comment c = new Comment();
                        // The comment id and product id come from the edited item; the client id
                        // and language come from this adapter.
                        c.setComment_id(item.getComment_id());
                        c.setProduct_id(item.getProduct_id());
                        c.setClient_id(client_id);
                        c.setComment(changed);
                        c.setLang(lang);
                        api().editComment(c).enqueue(new Callback<DeleteResponse>() {
                            @Override
                            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                                DeleteResponse resp = response.body();
                                if (resp != null && resp.getSuccess() == 1) {
                                    // The item is changed in place only on success, and then its
                                    // row is redrawn at its current index.
                                    item.setComment(changed);
                                    notifyItemChanged(comments.indexOf(item));
                                } else if (resp != null) {
                                    Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                                Toast.makeText(context, R.string.enterreview, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).show();
    }

    private void delete(final Comment item) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_category2);
        // The window is transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        TextView txt = dialog.findViewById(R.id.time);
        Button yes = dialog.findViewById(R.id.txttt);
        Button no = dialog.findViewById(R.id.mr_volume_slider);
        txt.setText(R.string.scr_delete_review);
        txt.setTypeface(typeface);
        yes.setTypeface(typeface);
        no.setTypeface(typeface);
        dialog.show();
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the connectivity check, so an offline tap still closes
                // it.
                dialog.dismiss();
                if (offline()) {
                    return;
                }
                api().deleteComment(item.getComment_id()).enqueue(new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        DeleteResponse resp = response.body();
                        if (resp != null && resp.getSuccess() == 1) {
                            // Found again by indexOf because rows may have moved during the
                            // request; if the comment is gone, nothing is removed.
                            int index = comments.indexOf(item);
                            if (index >= 0) {
                                comments.remove(index);
                                notifyItemRemoved(index);
                            }
                            // Checked after each successful deletion, so deleting the final row
                            // reveals the empty state without a reload.
                            if (comments.isEmpty()) {
                                ((ReviewsActivity) context).emptyText.setVisibility(View.VISIBLE);
                                ((ReviewsActivity) context).emptyImage.setVisibility(View.VISIBLE);
                            }
                        } else if (resp != null) {
                            Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {
                        Toast.makeText(context, R.string.enterreview, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, comment;
        ImageView edit, delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.time);
            comment = itemView.findViewById(R.id.title);
            edit = itemView.findViewById(R.id.drawer);
            delete = itemView.findViewById(R.id.del);
            name.setTypeface(typeface);
            comment.setTypeface(typeface);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the comment matches the row's current
                    // place in the list.
                    edit(comments.get(getAdapterPosition()));
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(comments.get(getAdapterPosition()));
                }
            });
        }
    }
}
