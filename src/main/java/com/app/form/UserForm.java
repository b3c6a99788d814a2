package com.app.form;

import com.app.model.form.Form;

/** Which room to enter (room_id), with a user id beside it. */
public class UserForm extends Form {

    public int user_id;
    public int room_id;
}
