/*
 * Binds the fragment_modes layout, a NestedScrollView root holding a button and two RecyclerViews.
 * Calls reach bind either directly or through inflate, which first inflates the layout and may add
 * it to a parent. bind resolves the button, then the modes list, then the profiles list, and
 * throws on the first one it cannot find.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentModesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton addProfile;

  @NonNull
  public final RecyclerView modesRecycler;

  @NonNull
  public final RecyclerView profilesRecycler;

  private FragmentModesBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton addProfile, @NonNull RecyclerView modesRecycler,
      @NonNull RecyclerView profilesRecycler) {
    this.rootView = rootView;
    this.addProfile = addProfile;
    this.modesRecycler = modesRecycler;
    this.profilesRecycler = profilesRecycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the attach step is the explicit addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_modes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModesBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return. id then still names the view whose lookup
    // failed, and the code after the block uses it.
    missingId: {
      id = R.id.add_profile;
      MaterialButton addProfile = ViewBindings.findChildViewById(rootView, id);
      if (addProfile == null) {
        break missingId;
      }

      id = R.id.modes_recycler;
      RecyclerView modesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (modesRecycler == null) {
        break missingId;
      }

      id = R.id.profiles_recycler;
      RecyclerView profilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecycler == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentModesBinding((NestedScrollView) rootView, addProfile, modesRecycler,
          profilesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message holds the resource name of the first missing view in lookup order, not
    // every missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
