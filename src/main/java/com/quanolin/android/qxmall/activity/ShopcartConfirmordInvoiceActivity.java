/*
 * Lets the user choose between no invoice and an invoice with a title, then returns that choice to
 * the calling screen. The title and choice arrive as extras. Invoice_Status is the single source
 * of truth: the two checkboxes act as a radio pair, and InvoiceMethod redraws their checked state
 * and the title row from it. Confirming returns the title, the chosen checkbox's label as the
 * content, and the flag.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.util.T;

public class ShopcartConfirmordInvoiceActivity extends CommonActivity implements
		OnClickListener {

	private LinearLayout ll_invoicetitle;
	private EditText et_invoicetitle;
	private CheckBox cb_noinvoice, cb_details;
	private Button bt_determine;

	private String invoicetitle;
	/**
	 * False (no invoice) unless the caller passes its own value.
	 */
	private boolean Invoice_Status = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_shopcart_confirmord_invoice);

		invoicetitle = getIntent().getStringExtra("invoicetitle");
		Invoice_Status = getIntent().getBooleanExtra("Invoice_Status",
				Invoice_Status);

		initButton();

		// The title is filled in even when the no-invoice option hides the row, so switching to
		// invoice shows the earlier title.
		et_invoicetitle.setText(invoicetitle);

		InvoiceMethod();
	}

	private void initButton() {
		ll_invoicetitle = (LinearLayout) findViewById(R.id.shopcart_confirmord_invoice_invoicetitle_ll);
		et_invoicetitle = (EditText) findViewById(R.id.shopcart_confirmord_invoice_invoicetitle_et);
		cb_noinvoice = (CheckBox) findViewById(R.id.shopcart_confirmord_invoice_noinvoice_cb);
		cb_details = (CheckBox) findViewById(R.id.shopcart_confirmord_invoice_details_cb);
		bt_determine = (Button) findViewById(R.id.shopcart_confirmord_invoice_determine_bt);

		cb_noinvoice.setOnClickListener(this);
		cb_details.setOnClickListener(this);
		bt_determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopcart_confirmord_invoice_noinvoice_cb:
			// A CheckBox toggles itself on click, so InvoiceMethod re-applies the flag; tapping an
			// already checked box leaves it checked.
			Invoice_Status = false;
			InvoiceMethod();
			break;
		case R.id.shopcart_confirmord_invoice_details_cb:
			Invoice_Status = true;
			InvoiceMethod();
			break;
		case R.id.shopcart_confirmord_invoice_determine_bt:
			// An invoice needs a title that is non-blank after trimming: "  " shows the toast and
			// the screen stays open. The no-invoice path returns an empty title.
			if (Invoice_Status)
				if (!TextUtils.isEmpty(et_invoicetitle.getText().toString()
						.trim()))
					ResultMethod(et_invoicetitle.getText().toString().trim(),
							cb_details.getText().toString().trim());
				else
					T.showShort(getApplicationContext(), "请填写发票抬头");
			else
				ResultMethod("", cb_noinvoice.getText().toString().trim());
			break;
		}
	}

	/**
	 * Both boxes and the title row are set on every call, so exactly one box ends up checked.
	 */
	private void InvoiceMethod() {
		cb_noinvoice.setChecked(!Invoice_Status);
		cb_details.setChecked(Invoice_Status);
		ll_invoicetitle.setVisibility(Invoice_Status ? View.VISIBLE: View.GONE);
	}

	private void ResultMethod(String invoicetitle, String invoicecontent) {
		Intent intent = new Intent();
		intent.putExtra("invoicetitle", invoicetitle);
		intent.putExtra("invoicecontent", invoicecontent);
		// Returned under the same extra name read in onCreate, so the caller can pass it back to
		// reopen with the same choice.
		intent.putExtra("Invoice_Status", Invoice_Status);
		setResult(RESULT_OK, intent);
		finish();
	}
}
