/*
 * Creates and detects one contact through the legacy Contacts.People provider, matched by the name
 * in R.string.email_title, with the address from R.string.plans_cwt_email_address attached as a
 * home email method.
 */
package com.welderel.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;

public class ContactsSetup implements ContactSetup
{
	@Override
	public boolean isInstalled(Context context)
	{
		String cwtName = context.getResources().getString(R.string.email_title);
		Cursor cur = null;
		try
		{
			ContentResolver resolver = context.getContentResolver();
			// Exact name match; any returned row counts as installed, so duplicate contacts still
			// give true.
			cur = resolver.query(People.CONTENT_URI, null, "name =?", new String[] { cwtName }, "name ASC");
			if (cur != null && cur.moveToFirst())
			{
				return true;
			}
			return false;
		}
		finally
		{
			// Also runs when query throws, with cur still null.
			DataStreams.closeCursor(cur);
		}
	}
	
	@Override
	public void install(Context mContext)
	{
		ContentValues vals = new ContentValues();
		vals.put(People.NAME, mContext.getResources().getString(R.string.email_title));
		vals.put("starred", 0); // make sure the contact isn't marked as a
								// favorite
		ContentResolver resolver = mContext.getContentResolver();
		Uri uri = resolver.insert(People.CONTENT_URI, vals);
		// When the person insert returns null, the method ends without adding an email and without
		// raising an error.
		if (uri != null)
		{
			ContentValues addMethodVals = new ContentValues();
			// The email goes into the new person's contact-methods sub-directory, which ties it to
			// that row.
			Uri methodsUri = Uri.withAppendedPath(uri, People.ContactMethods.CONTENT_DIRECTORY);
			addMethodVals.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
			addMethodVals.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);
			addMethodVals.put(Contacts.ContactMethods.DATA, mContext.getResources().getString(R.string.plans_cwt_email_address));
			Uri resultUri = resolver.insert(methodsUri, addMethodVals);
			if (resultUri == null)
			{
				// The person row is already inserted at this point and remains when this exception
				// is thrown.
				throw ContactsSetup.<RuntimeException>throwUnchecked(new Exception("Failed to insert email"));
			}
		}
	}
	
	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T
	{
		// T is erased, so the cast does nothing at runtime and the checked Exception leaves
		// undeclared; the RuntimeException return type only lets callers write throw before the
		// call.
		throw (T) thrown;
	}
}
