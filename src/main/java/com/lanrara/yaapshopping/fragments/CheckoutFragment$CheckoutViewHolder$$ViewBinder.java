/*
 * Connects a checkout view holder's fields and click handlers to its layout through ButterKnife.
 * bind looks up each widget by resource id inside source, casts it to the field's type and stores
 * it. It attaches debounced click listeners that forward taps to the holder's handler methods.
 * Fields declared as plain View are stored without a cast. unbind sets each field that bind
 * assigned back to null so the holder no longer references the views. bind must run before the
 * holder reads any of these fields.
 */
package com.lanrara.yaapshopping.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrara.yaapshopping.R;

/**
 * The type bound on T lets this one binder serve CheckoutViewHolder and any subclass of it, since
 * every field and handler it touches is declared on that holder.
 */
public class CheckoutFragment$CheckoutViewHolder$$ViewBinder<T extends CheckoutFragment.CheckoutViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the widget is
   * not of the field's type. Either way the quoted description names the field or method, so the
   * error points at the binding that broke. A layout missing any id listed here cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. This is harmless because the listeners capture target,
    // not view, so reassigning view later does not change what an earlier listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.storeLink, "field 'storeLink'");
    target.storeLink = finder.castView(view, R.id.storeLink, "field 'storeLink'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.oldPrice, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.oldPrice, "field 'oldPrice'");
    // The description names both the field and the handler, because this one view feeds both and a
    // missing id breaks both.
    view = finder.findRequiredView(source, R.id.rbCollect, "field 'rbCollect' and method 'processChooseDelivery'");
    target.rbCollect = finder.castView(view, R.id.rbCollect, "field 'rbCollect'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. A quick double tap therefore reaches processChooseDelivery only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view is passed on so processChooseDelivery can tell which of the two
        // delivery radio buttons fired.
        target.processChooseDelivery(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbDelivery, "field 'rbDelivery' and method 'processChooseDelivery'");
    target.rbDelivery = finder.castView(view, R.id.rbDelivery, "field 'rbDelivery'");
    // rbDelivery shares processChooseDelivery with rbCollect, so the handler, not the binder,
    // decides between collection and delivery from the view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.processChooseDelivery(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collectContainer1, "field 'collectContainer1'");
    // collectContainer1 is declared as a plain View, so the found view is assigned directly with
    // no castView check.
    target.collectContainer1 = view;
    view = finder.findRequiredView(source, R.id.collectContainer2, "field 'collectContainer2'");
    target.collectContainer2 = view;
    view = finder.findRequiredView(source, R.id.checkoutPromo, "field 'checkoutPromo'");
    target.checkoutPromo = view;
    view = finder.findRequiredView(source, R.id.collectAddress, "field 'collectAddress'");
    target.collectAddress = finder.castView(view, R.id.collectAddress, "field 'collectAddress'");
    view = finder.findRequiredView(source, R.id.collectTimetable, "field 'collectTimetable'");
    target.collectTimetable = finder.castView(view, R.id.collectTimetable, "field 'collectTimetable'");
    view = finder.findRequiredView(source, R.id.collectDaysToCollect, "field 'collectDaysToCollect'");
    target.collectDaysToCollect = finder.castView(view, R.id.collectDaysToCollect, "field 'collectDaysToCollect'");
    view = finder.findRequiredView(source, R.id.deliveryContainer1, "field 'deliveryContainer1'");
    target.deliveryContainer1 = view;
    view = finder.findRequiredView(source, R.id.deliveryContainer2, "field 'deliveryContainer2'");
    target.deliveryContainer2 = view;
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    view = finder.findRequiredView(source, R.id.deliveryTimetable, "field 'deliveryTimetable'");
    target.deliveryTimetable = finder.castView(view, R.id.deliveryTimetable, "field 'deliveryTimetable'");
    view = finder.findRequiredView(source, R.id.collectName, "field 'collectName'");
    target.collectName = finder.castView(view, R.id.collectName, "field 'collectName'");
    view = finder.findRequiredView(source, R.id.collectSurname, "field 'collectSurname'");
    target.collectSurname = finder.castView(view, R.id.collectSurname, "field 'collectSurname'");
    view = finder.findRequiredView(source, R.id.collectPhone, "field 'collectPhone'");
    target.collectPhone = finder.castView(view, R.id.collectPhone, "field 'collectPhone'");
    view = finder.findRequiredView(source, R.id.deliveryName, "field 'deliveryName'");
    target.deliveryName = finder.castView(view, R.id.deliveryName, "field 'deliveryName'");
    view = finder.findRequiredView(source, R.id.deliverySurname, "field 'deliverySurname'");
    target.deliverySurname = finder.castView(view, R.id.deliverySurname, "field 'deliverySurname'");
    view = finder.findRequiredView(source, R.id.deliveryPhone, "field 'deliveryPhone'");
    target.deliveryPhone = finder.castView(view, R.id.deliveryPhone, "field 'deliveryPhone'");
    // The total price row is both stored and made clickable, so its description names the field
    // and processPriceDropdown.
    view = finder.findRequiredView(source, R.id.totalPriceContainer, "field 'totalPriceContainer' and method 'processPriceDropdown'");
    target.totalPriceContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // processPriceDropdown takes no argument, so the clicked view p0 is dropped here.
        target.processPriceDropdown();
      }
    });
    view = finder.findRequiredView(source, R.id.priceDropdown, "field 'priceDropdown'");
    // The dropdown and its container are stored as plain Views.
    target.priceDropdown = view;
    view = finder.findRequiredView(source, R.id.priceDropdownContainer, "field 'priceDropdownContainer'");
    target.priceDropdownContainer = view;
    view = finder.findRequiredView(source, R.id.priceDropdownTotal, "field 'priceDropdownTotal'");
    target.priceDropdownTotal = finder.castView(view, R.id.priceDropdownTotal, "field 'priceDropdownTotal'");
    view = finder.findRequiredView(source, R.id.priceDropdownSubtotal, "field 'priceDropdownSubtotal'");
    target.priceDropdownSubtotal = finder.castView(view, R.id.priceDropdownSubtotal, "field 'priceDropdownSubtotal'");
    view = finder.findRequiredView(source, R.id.priceDropdownShippingCostContainer, "field 'priceDropdownShippingCostContainer'");
    target.priceDropdownShippingCostContainer = view;
    view = finder.findRequiredView(source, R.id.priceDropdownShippingCost, "field 'priceDropdownShippingCost'");
    target.priceDropdownShippingCost = finder.castView(view, R.id.priceDropdownShippingCost, "field 'priceDropdownShippingCost'");
    view = finder.findRequiredView(source, R.id.priceDropdownDiscountContainer, "field 'priceDropdownDiscountContainer'");
    target.priceDropdownDiscountContainer = view;
    view = finder.findRequiredView(source, R.id.priceDropdownDiscount, "field 'priceDropdownDiscount'");
    target.priceDropdownDiscount = finder.castView(view, R.id.priceDropdownDiscount, "field 'priceDropdownDiscount'");
    view = finder.findRequiredView(source, R.id.priceDropdownDiscountTitle, "field 'priceDropdownDiscountTitle'");
    target.priceDropdownDiscountTitle = finder.castView(view, R.id.priceDropdownDiscountTitle, "field 'priceDropdownDiscountTitle'");
    // The edit control for delivery data is stored and also wired to clickEdit.
    view = finder.findRequiredView(source, R.id.deliveryDataEdit, "field 'deliveryDataEdit' and method 'clickEdit'");
    target.deliveryDataEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // clickEdit takes no argument, so only the fact of the click reaches the holder.
        target.clickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutAddCard, "field 'layoutAddCard'");
    target.layoutAddCard = view;
    view = finder.findRequiredView(source, R.id.btnCheckPromo, "field 'btnCheckPromo'");
    // btnCheckPromo gets a field but no listener in this binder.
    target.btnCheckPromo = finder.castView(view, R.id.btnCheckPromo, "field 'btnCheckPromo'");
    view = finder.findRequiredView(source, R.id.edCheckPromo, "field 'edCheckPromo'");
    target.edCheckPromo = finder.castView(view, R.id.edCheckPromo, "field 'edCheckPromo'");
    view = finder.findRequiredView(source, R.id.lnLytAddNewCard, "field 'lnLytAddNewCard'");
    target.lnLytAddNewCard = finder.castView(view, R.id.lnLytAddNewCard, "field 'lnLytAddNewCard'");
    view = finder.findRequiredView(source, R.id.lnLytSelectCard, "field 'lnLytSelectCard'");
    target.lnLytSelectCard = finder.castView(view, R.id.lnLytSelectCard, "field 'lnLytSelectCard'");
    view = finder.findRequiredView(source, R.id.cbSaveCard, "field 'cbSaveCard'");
    // cbSaveCard is cast to whatever type the holder declares for it, with castView enforcing the
    // match.
    target.cbSaveCard = finder.castView(view, R.id.cbSaveCard, "field 'cbSaveCard'");
    view = finder.findRequiredView(source, R.id.tvPaymentDescriptionDelivery, "field 'tvPaymentDescriptionDelivery'");
    target.tvPaymentDescriptionDelivery = finder.castView(view, R.id.tvPaymentDescriptionDelivery, "field 'tvPaymentDescriptionDelivery'");
    view = finder.findRequiredView(source, R.id.edNewCardName, "field 'edNewCardName'");
    target.edNewCardName = finder.castView(view, R.id.edNewCardName, "field 'edNewCardName'");
    view = finder.findRequiredView(source, R.id.edNewCardNumber, "field 'edNewCardNumber'");
    target.edNewCardNumber = finder.castView(view, R.id.edNewCardNumber, "field 'edNewCardNumber'");
    view = finder.findRequiredView(source, R.id.edNewCardExpiration, "field 'edNewCardExpiration'");
    target.edNewCardExpiration = finder.castView(view, R.id.edNewCardExpiration, "field 'edNewCardExpiration'");
    view = finder.findRequiredView(source, R.id.edNewCardCVV, "field 'edNewCardCVV'");
    target.edNewCardCVV = finder.castView(view, R.id.edNewCardCVV, "field 'edNewCardCVV'");
    view = finder.findRequiredView(source, R.id.paymentContainer, "field 'paymentContainer'");
    // paymentContainer, unlike the other containers, goes through castView, so its field has a
    // specific widget type rather than plain View.
    target.paymentContainer = finder.castView(view, R.id.paymentContainer, "field 'paymentContainer'");
    view = finder.findRequiredView(source, R.id.imgPromoOK, "field 'imgPromoOK'");
    // The three promo status images, for OK, KO and loading, are bound separately.
    target.imgPromoOK = finder.castView(view, R.id.imgPromoOK, "field 'imgPromoOK'");
    view = finder.findRequiredView(source, R.id.imgPromoKO, "field 'imgPromoKO'");
    target.imgPromoKO = finder.castView(view, R.id.imgPromoKO, "field 'imgPromoKO'");
    view = finder.findRequiredView(source, R.id.imgPromoLoad, "field 'imgPromoLoad'");
    target.imgPromoLoad = finder.castView(view, R.id.imgPromoLoad, "field 'imgPromoLoad'");
    // The purchase button is bound only for its click handler. The holder gets no field for it,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.purchase, "method 'processPurchase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // processPurchase is called without the view, under the same debounce as the other
        // handlers.
        target.processPurchase();
      }
    });
  }

  /**
   * unbind nulls exactly the fields bind assigned. It does not remove the click listeners, and
   * those keep a reference to target for as long as the views live.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.storeLink = null;
    target.size = null;
    target.price = null;
    target.oldPrice = null;
    target.rbCollect = null;
    target.rbDelivery = null;
    target.collectContainer1 = null;
    target.collectContainer2 = null;
    target.checkoutPromo = null;
    target.collectAddress = null;
    target.collectTimetable = null;
    target.collectDaysToCollect = null;
    target.deliveryContainer1 = null;
    target.deliveryContainer2 = null;
    target.deliveryAddress = null;
    target.deliveryTimetable = null;
    target.collectName = null;
    target.collectSurname = null;
    target.collectPhone = null;
    target.deliveryName = null;
    target.deliverySurname = null;
    target.deliveryPhone = null;
    target.totalPriceContainer = null;
    target.priceDropdown = null;
    target.priceDropdownContainer = null;
    target.priceDropdownTotal = null;
    target.priceDropdownSubtotal = null;
    target.priceDropdownShippingCostContainer = null;
    target.priceDropdownShippingCost = null;
    target.priceDropdownDiscountContainer = null;
    target.priceDropdownDiscount = null;
    target.priceDropdownDiscountTitle = null;
    target.deliveryDataEdit = null;
    target.layoutAddCard = null;
    target.btnCheckPromo = null;
    target.edCheckPromo = null;
    target.lnLytAddNewCard = null;
    target.lnLytSelectCard = null;
    target.cbSaveCard = null;
    target.tvPaymentDescriptionDelivery = null;
    target.edNewCardName = null;
    target.edNewCardNumber = null;
    target.edNewCardExpiration = null;
    target.edNewCardCVV = null;
    target.paymentContainer = null;
    target.imgPromoOK = null;
    target.imgPromoKO = null;
    target.imgPromoLoad = null;
  }
}
