/*
 * Holds a friend group by id and name, with its members as a child list of User.
 */
package com.obtarel.im.model;

import java.util.List;

public class FriendGroup {
    private String id;
    private String name;
    private List<User> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<User> getChild() {
        return child;
    }
}
