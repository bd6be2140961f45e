/*
 * Lists every phone number in the contacts provider as a check box and returns the checked ones to
 * the caller. readContacts runs once in onCreate. The check listeners add entries to one list or
 * remove them from it, and the button's click puts that list into the result intent before
 * finishing.
 */
package com.obraren.callshow.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.obraren.callshow.bean.ContactInfo
import org.jetbrains.anko.addChild
import org.jetbrains.anko.button
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout

/** The phone's contacts with check boxes; 确定 hands the checked ones back as "contacts". */
class ContactSelectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the checked entries in the order they were checked. The 确定 click sends the list as
        // it stands at that moment.
        val checked = ArrayList<ContactInfo>()
        verticalLayout {
            addView(titleView(this@ContactSelectActivity, "选择联系人"))
            scrollView {
                verticalLayout {
                    // There is one row per phone number, so a contact with two numbers shows two
                    // boxes.
                    for (contact in readContacts()) {
                        addChild(CheckBox(context)) {
                            text = contact.name + "  " + contact.number
                            setOnCheckedChangeListener { _, isChecked -> if (isChecked) checked += contact else checked -= contact }
                        }
                    }
                }
            }.lparams(matchParent, 0, 1f)
            button {
                text = "确定"
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putParcelableArrayListExtra("contacts", checked))
                    finish()
                }
            }.lparams(matchParent)
        }
    }

    /**
     * The query asks for three columns, so indices 0, 1 and 2 in the loop are the contact id, the
     * name and the number, in that order. A null cursor gives an empty list, and use closes the
     * cursor. The query runs on the calling thread, here the main thread.
     */
    private fun readContacts(): List<ContactInfo> {
        val contacts = mutableListOf<ContactInfo>()
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
            while (it.moveToNext()) contacts += ContactInfo(it.getString(0), it.getString(1), it.getString(2))
        }
        return contacts
    }

    companion object {
        /** Several contacts can be checked, whatever multiple says. */
        @JvmStatic
        fun startForResult(activity: Activity, multiple: Boolean, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ContactSelectActivity::class.java), requestCode)
        }
    }
}
