/*
 * Maps Android layout resource ids and root-view tag strings to data binding objects for nineteen
 * layouts. getDataBinder turns an R.layout id into a small local id through a sparse array, checks
 * the root view's tag, and constructs the matching BindingImpl with the given component and view.
 * getLayoutId goes the other way, from a tag string to an R.layout id, and convertBrIdToString
 * turns a numeric variable id into its name; each reads a table in a nested holder class. The
 * sparse array, the switch cases and the tag table all cover the same layouts, so adding or
 * removing a layout means changing each of them. collectDependencies returns one further mapper,
 * the library's base-adapters one.
 */
package net.wellavik.android.wedshoots;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
  
  /**
   * Local ids run from 1 to 19 with no gaps; 0 stays unused because SparseIntArray.get returns 0
   * for a missing key, so a constant set to 0 would make its layout look unknown to getDataBinder.
   */
  private static final int LAYOUT_ACTIONBARWITHTITLEANDCLOSE = 1;
  
  private static final int LAYOUT_ACTIVITYALBUMEDITNEW = 2;
  
  private static final int LAYOUT_ACTIVITYALBUMPHOTOSPAGER = 3;
  
  private static final int LAYOUT_ACTIVITYHOME = 4;
  
  private static final int LAYOUT_ACTIVITYSETTINGS = 5;
  
  private static final int LAYOUT_FRAGMENTALBUM = 6;
  
  private static final int LAYOUT_FRAGMENTGUESTS = 7;
  
  private static final int LAYOUT_FRAGMENTPROFILE = 8;
  
  private static final int LAYOUT_INCGUESTEMPTY = 9;
  
  private static final int LAYOUT_INCHEADERPHOTOSFRAGMENT = 10;
  
  private static final int LAYOUT_INCHEADERUSERPROFILE = 11;
  
  private static final int LAYOUT_INCLOGINSUMMARYOTHERALBUMCELL = 12;
  
  private static final int LAYOUT_INCPHOTOLISTCELLFOOTER = 13;
  
  private static final int LAYOUT_INCPHOTOLISTCELLHEADER = 14;
  
  private static final int LAYOUT_INCTOOLBARPROFILE = 15;
  
  private static final int LAYOUT_LASTLIKESLAYOUT = 16;
  
  private static final int LAYOUT_LISTADAPTERITEMALBUMPHOTOLIST = 17;
  
  private static final int LAYOUT_LISTADAPTERITEMNEWGUEST = 18;
  
  private static final int LAYOUT_TABVIEW = 19;
  
  /**
   * Translates R.layout resource ids, which are large and sparse, into the dense local ids above
   * so getDataBinder can switch on them; capacity 19 matches the number of entries put in the
   * static block.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(19);
  
  static {
    // Each layout needs one entry here, a matching case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup; a layout left out of this table makes getDataBinder return null for it
    // even if the other two are present.
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.actionbar_with_title_and_close, LAYOUT_ACTIONBARWITHTITLEANDCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.activity_album_edit_new, LAYOUT_ACTIVITYALBUMEDITNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.activity_album_photos_pager, LAYOUT_ACTIVITYALBUMPHOTOSPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.fragment_guests, LAYOUT_FRAGMENTGUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_guest_empty, LAYOUT_INCGUESTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_header_photos_fragment, LAYOUT_INCHEADERPHOTOSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_header_user_profile, LAYOUT_INCHEADERUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_login_summary_other_album_cell, LAYOUT_INCLOGINSUMMARYOTHERALBUMCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_footer, LAYOUT_INCPHOTOLISTCELLFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_header, LAYOUT_INCPHOTOLISTCELLHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.inc_toolbar_profile, LAYOUT_INCTOOLBARPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.last_likes_layout, LAYOUT_LASTLIKESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.list_adapter_item_album_photo_list, LAYOUT_LISTADAPTERITEMALBUMPHOTOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.list_adapter_item_new_guest, LAYOUT_LISTADAPTERITEMNEWGUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(net.wellavik.android.wedshoots.R.layout.tab_view, LAYOUT_TABVIEW);
  }
  
  /**
   * Builds the binding for a single root view: a known layout with a matching tag yields a new
   * binding object, a known layout with a missing or wrong tag throws, and an unknown layout
   * yields null.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    // For a layout id not registered above this gives 0, as for any id outside the nineteen
    // layouts, which skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is how the method confirms the view matches the requested layout; it is read only
      // once the layout is known, so an untagged view of an unknown layout still returns null
      // rather than throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
      // Each case compares the tag against the exact string for its layout, ending in _0; calling
      // equals on the literal also copes with non-String tags, which simply fail the match and
      // reach the IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONBARWITHTITLEANDCLOSE: {
          if("layout/actionbar_with_title_and_close_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ActionbarWithTitleAndCloseBindingImpl(bindingComponent, view);
          }
          // Reached when the view carries any other tag, such as layout/tab_view_0 passed with
          // this layout's id; the received tag goes into the message to show what was found.
          throw new IllegalArgumentException("The tag for actionbar_with_title_and_close is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMEDITNEW: {
          if("layout/activity_album_edit_new_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ActivityAlbumEditNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_edit_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMPHOTOSPAGER: {
          if("layout/activity_album_photos_pager_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ActivityAlbumPhotosPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_photos_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ActivityHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if("layout/activity_settings_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ActivitySettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUM: {
          if("layout/fragment_album_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.FragmentAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUESTS: {
          if("layout/fragment_guests_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.FragmentGuestsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guests is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.FragmentProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_INCGUESTEMPTY: {
          if("layout/inc_guest_empty_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncGuestEmptyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_guest_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_INCHEADERPHOTOSFRAGMENT: {
          if("layout/inc_header_photos_fragment_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncHeaderPhotosFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_header_photos_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INCHEADERUSERPROFILE: {
          if("layout/inc_header_user_profile_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncHeaderUserProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_header_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLOGINSUMMARYOTHERALBUMCELL: {
          if("layout/inc_login_summary_other_album_cell_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncLoginSummaryOtherAlbumCellBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_login_summary_other_album_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_INCPHOTOLISTCELLFOOTER: {
          if("layout/inc_photo_list_cell_footer_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncPhotoListCellFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_photo_list_cell_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_INCPHOTOLISTCELLHEADER: {
          if("layout/inc_photo_list_cell_header_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncPhotoListCellHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_photo_list_cell_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCTOOLBARPROFILE: {
          if("layout/inc_toolbar_profile_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.IncToolbarProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inc_toolbar_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_LASTLIKESLAYOUT: {
          if("layout/last_likes_layout_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.LastLikesLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for last_likes_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTADAPTERITEMALBUMPHOTOLIST: {
          if("layout/list_adapter_item_album_photo_list_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ListAdapterItemAlbumPhotoListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_adapter_item_album_photo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTADAPTERITEMNEWGUEST: {
          if("layout/list_adapter_item_new_guest_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.ListAdapterItemNewGuestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_adapter_item_new_guest is invalid. Received: " + tag);
        }
        case  LAYOUT_TABVIEW: {
          if("layout/tab_view_0".equals(tag)) {
            return new net.wellavik.android.wedshoots.databinding.TabViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tab_view is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id; a known id never gets here,
    // because every case either returns or throws.
    return null;
  }
  
  /**
   * Multi-root variant: null or empty input returns null, a known layout whose first view has no
   * tag throws, and every other path returns null because this method constructs no binding at
   * all.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    // Guarding here keeps the views[0] access below from failing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  
  /**
   * Reverse of the tag check: maps a root tag string to its R.layout id, for example
   * layout/tab_view_0 gives R.layout.tab_view, and returns 0 for null or any unlisted tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here for null also avoids loading InnerLayoutIdLookup, whose table is built on
    // first access.
    if (tag == null) {
      return 0;
    }
    // The null check before unboxing is needed, otherwise an unknown tag would throw a
    // NullPointerException instead of giving 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  
  /**
   * Turns a numeric variable id into its name from InnerBrLookup, for example 17 gives model and 0
   * gives _all; ids outside 0 to 22 give null because SparseArray.get returns null for missing
   * keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
  
  /**
   * Returns exactly one further mapper; a fresh list and a fresh mapper object are made on every
   * call.
   */
  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  /**
   * Holder for the variable-name table; as a nested class its static block runs only on first use,
   * inside convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 23 matches the keys 0 through 22 put below.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(23);
    
    static {
      // Keys are consecutive from 0, with _all first and the remaining names in alphabetical
      // order, so 8 is guest and 22 is showEmptyState.
      sKeys.put(0, "_all");
      sKeys.put(1, "album");
      sKeys.put(2, "albumCover");
      sKeys.put(3, "albumImage");
      sKeys.put(4, "albumName");
      sKeys.put(5, "appName");
      sKeys.put(6, "avatarUrl");
      sKeys.put(7, "comments");
      sKeys.put(8, "guest");
      sKeys.put(9, "headerViewModel");
      sKeys.put(10, "isEditing");
      sKeys.put(11, "isEmpty");
      sKeys.put(12, "isOwner");
      sKeys.put(13, "isSessionAlbum");
      sKeys.put(14, "isVisible");
      sKeys.put(15, "likes");
      sKeys.put(16, "members");
      sKeys.put(17, "model");
      sKeys.put(18, "noConnection");
      sKeys.put(19, "numberOfGuests");
      sKeys.put(20, "owner");
      sKeys.put(21, "session");
      sKeys.put(22, "showEmptyState");
    }
  }
  
  /**
   * Holder for the tag-to-layout table used by getLayoutId; it must list the same nineteen tags
   * that getDataBinder's cases compare against, or a tag accepted there would map to 0 here.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(19);
    
    static {
      // Every key is the layout name with a layout/ prefix and an _0 suffix, the same form the
      // root views are tagged with.
      sKeys.put("layout/actionbar_with_title_and_close_0", net.wellavik.android.wedshoots.R.layout.actionbar_with_title_and_close);
      sKeys.put("layout/activity_album_edit_new_0", net.wellavik.android.wedshoots.R.layout.activity_album_edit_new);
      sKeys.put("layout/activity_album_photos_pager_0", net.wellavik.android.wedshoots.R.layout.activity_album_photos_pager);
      sKeys.put("layout/activity_home_0", net.wellavik.android.wedshoots.R.layout.activity_home);
      sKeys.put("layout/activity_settings_0", net.wellavik.android.wedshoots.R.layout.activity_settings);
      sKeys.put("layout/fragment_album_0", net.wellavik.android.wedshoots.R.layout.fragment_album);
      sKeys.put("layout/fragment_guests_0", net.wellavik.android.wedshoots.R.layout.fragment_guests);
      sKeys.put("layout/fragment_profile_0", net.wellavik.android.wedshoots.R.layout.fragment_profile);
      sKeys.put("layout/inc_guest_empty_0", net.wellavik.android.wedshoots.R.layout.inc_guest_empty);
      sKeys.put("layout/inc_header_photos_fragment_0", net.wellavik.android.wedshoots.R.layout.inc_header_photos_fragment);
      sKeys.put("layout/inc_header_user_profile_0", net.wellavik.android.wedshoots.R.layout.inc_header_user_profile);
      sKeys.put("layout/inc_login_summary_other_album_cell_0", net.wellavik.android.wedshoots.R.layout.inc_login_summary_other_album_cell);
      sKeys.put("layout/inc_photo_list_cell_footer_0", net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_footer);
      sKeys.put("layout/inc_photo_list_cell_header_0", net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_header);
      sKeys.put("layout/inc_toolbar_profile_0", net.wellavik.android.wedshoots.R.layout.inc_toolbar_profile);
      sKeys.put("layout/last_likes_layout_0", net.wellavik.android.wedshoots.R.layout.last_likes_layout);
      sKeys.put("layout/list_adapter_item_album_photo_list_0", net.wellavik.android.wedshoots.R.layout.list_adapter_item_album_photo_list);
      sKeys.put("layout/list_adapter_item_new_guest_0", net.wellavik.android.wedshoots.R.layout.list_adapter_item_new_guest);
      sKeys.put("layout/tab_view_0", net.wellavik.android.wedshoots.R.layout.tab_view);
    }
  }
}
