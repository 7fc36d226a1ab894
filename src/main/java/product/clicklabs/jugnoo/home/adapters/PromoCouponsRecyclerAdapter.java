/*
 * Lists promo codes and coupons so the user can pick one, with an optional row for typing a code
 * by hand. getItemViewType picks the row kind for each item from isShowPromoBox: regular rows use
 * the layout resource passed in, and code entry rows use a fixed layout. The adapter keeps no
 * selection of its own. It reads the selection from callback.getSelectedCoupon() while binding and
 * changes it through callback.onCouponItemClick, then redraws with notifyDataSetChanged. Taps from
 * both holder types go to onItemClick, which checks the tapped view's id to decide whether to show
 * terms, change the selection, or apply or remove a typed code.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.ItemListener;
import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.home.dialogs.FreshPromoCouponDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;

public class PromoCouponsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {

	/**
	 * The constructor replaces this empty list and may store null, which getItemCount treats as
	 * zero rows.
	 */
	private ArrayList<PromoCoupon> coupons = new ArrayList<>();

	private LayoutInflater inflater;
	private int layoutResId;
	private Activity activity;
	private FreshPromoCouponDialog.Callback callback;
	private RecyclerView recyclerView;

	// 1 is the promo code entry row, 0 a regular coupon row
	@Override
	public int getItemViewType(int position) {
		if (coupons.get(position) != null && coupons.get(position).isShowPromoBox()) {
			return 1;
		} else {
			return 0;
		}
	}

    @Override
	public void onItemClick(View v, View parentView) {
		// Both holder types pass their root itemView as parentView, so the adapter position is
		// looked up from the row rather than from the tapped child view.
		int position = recyclerView.getChildAdapterPosition(parentView);
		switch (position) {
			case RecyclerView.NO_POSITION:
				break;
			default:
				switch (v.getId()) {
					case R.id.detailsText:
						try {
							PromoCoupon coupon = coupons.get(position);
							if (coupon instanceof CouponInfo) {
								// Only CouponInfo and PromotionInfo items show terms, and the two
								// dialogs differ only in the last boolean flag; any other
								// PromoCoupon type shows nothing.
								DialogPopup.showCustomOneButtonDialogSimple(activity, "", ((CouponInfo) coupon).termsAndConditions, true, true, false);
							} else if (coupon instanceof PromotionInfo) {
								DialogPopup.showCustomOneButtonDialogSimple(activity, "", ((PromotionInfo) coupon).termsAndConditions, true, true, true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.itemLayout:
						try {
							PromoCoupon coupon = coupons.get(position);
							// Tapping the coupon that is already selected clears the selection
							// with -1. If the current selection is the typed code row, the user
							// must confirm before it is replaced, for example showConfirmDialog(3)
							// and then, on yes, a cleared selection followed by selectCoupon(3).
							// Otherwise the tapped item is selected straight away.
							if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isSameAs(coupon)) {
								callback.onCouponItemClick(-1);
							} else if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isShowPromoBox()) {
								showConfirmDialog(position);
							} else {
								selectCoupon(position);
							}
							// All rows are redrawn because both the old and the new selected rows
							// change their look.
							notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.applyBtn:
						// The apply button exists only in the code entry row, so the instanceof
						// check guards the cast.
						RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(parentView);
						if (viewHolder instanceof ReferalViewHolder) {
							ReferalViewHolder referalViewHolder = (ReferalViewHolder) viewHolder;
							PromoCoupon coupon = coupons.get(position);
							// Once a code has been applied the button reads remove, and a confirm
							// dialog with a null position only clears the selection.
							if (coupon.isPromoApplied()) {
								showConfirmDialog(null);
							} else {
								String referralCode = referalViewHolder.referralCodeInput.getText().toString().trim();
								if (referralCode.length() > 0) {
									// A visible error line blocks applying. PromoTextWatcher hides
									// it on any edit, so the user has to change the text before
									// trying again.
									if (referalViewHolder.errorText.getVisibility() != View.VISIBLE) {
										callback.onCouponApplied(referralCode);
									}
								} else {
									Utils.showShortToast(activity,activity.getString(R.string.please_enter_referral_code));
								}
							}
						}
						break;
				}
		}
	}

	/**
	 * The callback is told the new index first and then onCouponDialogCancel is called, in that
	 * order.
	 */
	private void selectCoupon(int position) {
		callback.onCouponItemClick(position);
		callback.onCouponDialogCancel();
	}

	/**
	 * -1 stands for no selection here, just as in the tap on the item that is already selected.
	 */
	private void clearSelection() {
		callback.onCouponItemClick(-1);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PromoViewHolder) {
			PromoViewHolder cHolder = ((PromoViewHolder) holder);
			PromoCoupon coupon = coupons.get(position);
			cHolder.titleText.setText(coupon.getTitle());
			cHolder.titleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.NORMAL);
			// Rows from list_item_promo_coupon mark the selected item with a bordered background
			// and a bold title. Rows from any other layout use a radio icon instead and grey out
			// the title when validFlag is not 1.
			if (layoutResId == R.layout.list_item_promo_coupon) {
				if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isSameAs(coupon)) {
					cHolder.backgroundLayout.setBackgroundResource(R.drawable.background_white_theme_color_rounded_bordered);
					cHolder.titleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
				} else {
					cHolder.backgroundLayout.setBackgroundColor(activity.getResources().getColor(R.color.offer_popup_item_color));
					cHolder.titleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.NORMAL);
				}
			} else {
				if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isSameAs(coupon)) {
					cHolder.radioButton.setImageResource(R.drawable.ic_radio_button_selected);
				} else {
					cHolder.radioButton.setImageResource(R.drawable.ic_radio_button_normal);
				}
				cHolder.titleText.setTextColor(ContextCompat.getColor(activity, coupon.getValidFlag() == 1 ? R.color.text_color : R.color.text_color_hint));
			}
		} else {
			// onCreateViewHolder only builds two holder types, so every holder that is not a
			// PromoViewHolder is a ReferalViewHolder.
			bindReferalCoupon(coupons.get(position), (ReferalViewHolder) holder);
		}
	}

	public PromoCouponsRecyclerAdapter(Activity activity, int layoutResId, ArrayList<PromoCoupon> coupons, FreshPromoCouponDialog.Callback callback, RecyclerView recyclerView) {
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.layoutResId = layoutResId;
		this.coupons = coupons;
		this.callback = callback;
		this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder tempViewHolder;
		switch (viewType) {
			case 0: {
				View convertView = inflater.inflate(layoutResId, parent, false);
				PromoViewHolder viewHolder = new PromoViewHolder(convertView, this);
				viewHolder.itemLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ASSL.scaleView(viewHolder.itemLayout);
				tempViewHolder = viewHolder;
				break;
			}
			case 1: {
				View convertView = inflater.inflate(R.layout.order_place_referal, parent, false);
				tempViewHolder = new ReferalViewHolder(convertView, this);
				// The code entry row is made visible here. bindReferalCoupon never changes the row's
				// own visibility.
				tempViewHolder.itemView.setVisibility(View.VISIBLE);
				break;
			}
			default:
				// getItemViewType only returns 0 or 1, so this branch only runs if a new view type
				// is added without a matching case here.
				throw new IllegalArgumentException();
		}
		return tempViewHolder;
	}

	@Override
	public int getItemCount() {
		return coupons == null ? 0 : coupons.size();
	}

	/**
	 * The new list reference replaces the old one and all rows are redrawn.
	 */
	public void setCoupons(ArrayList<PromoCoupon> freshPromoItems) {
		this.coupons = freshPromoItems;
		notifyDataSetChanged();
	}

	/**
	 * A null position means yes only clears the selection, while a number also selects that item
	 * afterwards. Cancel leaves the selection as it was.
	 */
	public void showConfirmDialog(final Integer position) {
		DialogPopup.showTwoButtonDialogDefault(activity, "", activity.getString(R.string.promo_discount_msg),
				activity.getString(R.string.yes), activity.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearSelection();
						if (position != null) {
							selectCoupon(position);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, true, false);
	}

	class PromoViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemLayout;
		RelativeLayout backgroundLayout;
		TextView titleText;
		TextView detailsText;
		ImageView radioButton;

		PromoViewHolder(final View view, final ItemListener listener) {
			super(view);
			this.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
			this.backgroundLayout = (RelativeLayout) view.findViewById(R.id.backgroundLayout);
			this.titleText = (TextView) view.findViewById(R.id.titleText);
			this.titleText.setTypeface(Fonts.getMediumTypeface(activity));
			this.detailsText = (TextView) view.findViewById(R.id.detailsText);
			this.detailsText.setTypeface(Fonts.getBoldFont(activity));
			this.radioButton = (ImageView) view.findViewById(R.id.radioButton);
			detailsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					listener.onItemClick(v, view);
				}
			});
			this.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, view);
				}
			});
		}
	}

	/**
	 * When the code is both applied and selected, the row shows the code in a locked input, a
	 * green message and a remove button. If it is applied but no longer selected, the applied flag
	 * and name are reset on the model itself during binding, so choosing another coupon drops the
	 * typed code the next time this row is bound.
	 */
	private void bindReferalCoupon(PromoCoupon couponInfo, ReferalViewHolder holder) {
		if (couponInfo != null) {
			if (couponInfo.isPromoApplied() && callback.getSelectedCoupon() != null && callback.getSelectedCoupon().isSameAs(couponInfo)) {
				holder.referralCodeInput.setEnabled(false);
				// setText fires PromoTextWatcher, which hides errorText, so errorText has to be
				// made visible after this call and not before.
				holder.referralCodeInput.setText(couponInfo.getPromoName());
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText(couponInfo.getMessageToDisplay());
				holder.errorText.setTextColor(ContextCompat.getColor(activity , R.color.text_green_color));
				holder.applyButton.setText(R.string.remove);
			} else {
				if (couponInfo.isPromoApplied()) {
					couponInfo.setPromoApplied(false);
					couponInfo.setPromoName(null);
					// Clearing the text also fires the watcher, which hides the error line and
					// disables the apply button; the visibility is set again below.
					holder.referralCodeInput.setText(null);
				}
				holder.referralCodeInput.setEnabled(true);
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText(couponInfo.getMessageToDisplay());
				holder.errorText.setTextColor(ContextCompat.getColor(activity , R.color.red_dark));
				// With no message to show, the error line is hidden.
				if (couponInfo.getMessageToDisplay() != null) {
					holder.errorText.setVisibility(View.VISIBLE);
				} else {
					holder.errorText.setVisibility(View.GONE);
				}
				holder.applyButton.setText(R.string.continue_);
			}
		} else {
			// A null item shows an empty, editable input with no error line.
			holder.referralCodeInput.setEnabled(true);
			holder.referralCodeInput.setText(null);
			holder.errorText.setVisibility(View.GONE);
		}
	}

	class ReferalViewHolder extends RecyclerView.ViewHolder {
		public EditText referralCodeInput;
		Button applyButton;
		TextView errorText;

		ReferalViewHolder(final View itemView, final ItemListener listener) {
			super(itemView);
			this.referralCodeInput = (EditText) itemView.findViewById(R.id.referralCodeInput);
			this.applyButton = (Button) itemView.findViewById(R.id.applyBtn);
			this.errorText = (TextView) itemView.findViewById(R.id.errorText);
			Utils.addAllCapsFilter(referralCodeInput);
			this.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					listener.onItemClick(v, itemView);
				}
			});

			// Each holder gets its own watcher tied to its own error line and apply button, so
			// edits in one row never touch another.
			this.referralCodeInput.addTextChangedListener(new PromoTextWatcher(errorText, applyButton));
		}
	}

	private class PromoTextWatcher implements TextWatcher {

		private TextView errorText;
		private Button applyButton;

		PromoTextWatcher(TextView errorText, Button applyButton) {
			this.errorText = errorText;
			this.applyButton = applyButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit hides the error line, which lets the apply check in onItemClick go ahead.
			if (errorText.getVisibility() == View.VISIBLE) {
				errorText.setVisibility(View.GONE);
			}
			// The button is enabled only while the text is not empty: deleting the last letter
			// disables it and typing one letter enables it again. The checks skip setEnabled when
			// the state would not change.
			if (s.length() == 0 && applyButton.isEnabled()) {
				applyButton.setEnabled(false);
			} else if (s.length() > 0 && !applyButton.isEnabled()) {
				applyButton.setEnabled(true);
			}
		}

	}
}
