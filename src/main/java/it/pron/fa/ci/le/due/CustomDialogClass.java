/*
 * Shows a dialog with no title, one button and a checkbox, and records the checkbox state through
 * writefile with "tutorial". Each toggle writes "hide" or "visible", and the button writes the
 * current state again before closing. onCreate must run before onClick, because it assigns the
 * views that the click handler reads.
 */
package it.pron.fa.ci.le.due;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener{

	public Activity c;
	public Dialog d;
	public Button yes, no;
	public CheckBox hide;

	public CustomDialogClass(Activity a) {
		super(a);
		this.c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*la riga seguente serve per rimuovere il titolo della finestra*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		yes = (Button) findViewById(R.id.btn_yes);
		hide = (CheckBox) findViewById(R.id.checkBox);

		yes.setOnClickListener(this);
		hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					writefile.write("tutorial", "hide", getContext());

				else
					writefile.write("tutorial", "visible", getContext());		
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			if(hide.isChecked()) {
				writefile.write("tutorial", "hide", getContext());
			}
			
			// Together with the check above, this writes exactly one value on each click.
			if(!hide.isChecked()) {
				writefile.write("tutorial", "visible", getContext());
			
			}
			dismiss();
			break;
		// Any other clicked view skips the writes but still closes the dialog through the call
		// after the switch.
		default:
			break;
		}
		dismiss();
	}
}
