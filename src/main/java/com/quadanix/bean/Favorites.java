package com.quadanix.bean;

/**
 * A saved favorite, read back from FavoritesDB or the server; callers only ask whether one exists.
 */
public class Favorites {
}
