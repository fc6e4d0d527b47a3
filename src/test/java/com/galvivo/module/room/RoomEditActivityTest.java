package com.galvivo.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.muyue.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomEditActivityTest {

    @Test
    public void aLockedRoomsPasswordScreenRefusesAShortPasswordThenEntersTheRoom() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RoomEditActivity.start(from, 103, 2, false);
        RoomEditActivity edit = Robolectric.buildActivity(RoomEditActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EditText password = edit.findViewById(R.id.edit_password);

        password.setText("123");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("您不能输入小于6个字符的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());

        password.setText("123456");
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(edit.isFinishing());
        Intent loading = shadowOf(edit).getNextStartedActivity();
        assertEquals(RoomLoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(2, loading.getLongExtra("roomId", -1));
        assertEquals(103, loading.getLongExtra("dramaId", -1));
        assertEquals("123456", loading.getStringExtra("password"));
    }
}
