// Stand-in for the z.* library.
package z.com.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.widget.TextView;

import java.util.ArrayList;

import z.ui.extend.Type;

public class zShowDialog {
	public interface DialogInterface {
		void returnData(ArrayList<Type> types, String id);
	}

	public static void showRadioDialog(Activity activity, String title, final TextView target,
									   final ArrayList<Type> types, final DialogInterface back) {
		String[] names = new String[types.size()];
		int checked = -1;
		for (int i = 0; i < names.length; i++) {
			names[i] = types.get(i).getTypeName();
			if (types.get(i).isSelect()) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(names, checked, new OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				for (int i = 0; i < types.size(); i++) {
					types.get(i).setSelect(i == which);
				}
				target.setText(types.get(which).getTypeName());
				dialog.dismiss();
				back.returnData(types, String.valueOf(types.get(which).getTypeIdL()));
			}
		}).show();
	}
}
