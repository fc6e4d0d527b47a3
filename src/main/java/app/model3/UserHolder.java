package app.model3;

import com.base.model.proto.UserProto;

/**
 * Wraps one user value object in a public, reassignable field.
 */
public class UserHolder {
    public UserProto.UserVO user;
    public UserHolder(UserProto.UserVO u) { user = u; }
}
