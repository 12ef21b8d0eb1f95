/*
 * Lists one rubbish group of images passed through arguments, on a three-column span. Group checks
 * are toggled on a background thread, then the selection and list are refreshed on the UI thread.
 * Single items toggle synchronously. Tapping an item copies the group's children into
 * FilePreviewActivity's static list and opens the preview at that child. Recycled grid holders
 * have their Glide request cleared.
 */
package com.miletix.filesgo.ui.cleaner.image;

import com.bumptech.glide.Glide;
import bolts.Continuation;
import bolts.Task;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import clov.BaseCleanerFragment;
import clov.ExpandableGroup;

import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanViewHolder;
import com.miletix.filesgo.ui.preview.FilePreviewActivity;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;
import java.util.concurrent.Callable;

public class ImageCleanerFragment extends BaseCleanerFragment {
	/**
	 * toggleGroupCheck runs on a Bolts background thread. updateSelection and refreshList then run
	 * on Task.UI_THREAD_EXECUTOR because they touch views. continueWith runs whether or not the
	 * background call failed.
	 */
	private VideoCleanViewHolder.VideoCleanListener videoCleanListener = new VideoCleanViewHolder.VideoCleanListener() {
		@Override
		public void onGroupCheckClick(VideoCleanViewHolder holder,
					  final ListGroupItemForRubbish listGroup) {
			Task.callInBackground(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					toggleGroupCheck(listGroup);
					return null;
				}
			}).continueWith(new Continuation<Void, Object>() {

				@Override
				public Object then(Task<Void> task) throws Exception {
					updateSelection();
					refreshList();
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);

		}

		// Group taps are ignored in this screen.
		@Override
		public void onGroupClick(VideoCleanViewHolder holder, ListGroupItemForRubbish group) {

		}
	};
	private ImageListViewHolder.ImageItemListener imageItemListener = new ImageListViewHolder.ImageItemListener() {

		@Override
		public void onCheckClicked(FileListItem item) {
			// A single item is toggled on the calling thread, then the selection and list are
			// refreshed the same way as for a group.
			toggleItemCheck(item);
			updateSelection();
			refreshList();
		}

		@Override
		public void onItemClicked(FileListItem item) {
			// Uses the group's own children; indexOf yields -1 if the tapped item is not among
			// them.
			final List childItems = listGroup.getChildItems();
			if (!childItems.isEmpty()) {
				int childPos = childItems.indexOf(item);
				// The shared static list is cleared first, so the preview holds only this group's
				// children.
				FilePreviewActivity.fileItems.clear();
				FilePreviewActivity.fileItems.addAll(childItems);
				Intent intent = new Intent(getActivity(), FilePreviewActivity.class);
				// VIEWPAGER_POS carries this fragment's select position and child_position carries
				// the tapped child's index.
				intent.putExtra("VIEWPAGER_POS", selectPosition);
				intent.putExtra("child_position", childPos);
				startActivity(intent);
			}
		}
	};

	/**
	 * Packs the fragment's position and its group into arguments; initArguments reads them back
	 * under the same keys.
	 */
	public static ImageCleanerFragment newInstance(int selectedItem, ListGroupItemForRubbish selectedListGroup) {
		ImageCleanerFragment fragment = new ImageCleanerFragment();
		Bundle args = new Bundle();
		args.putInt("select_position", selectedItem);
		args.putParcelable("list_group_rubbish", selectedListGroup);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initArguments() {
		this.selectPosition = getArguments().getInt("select_position");
		this.listGroup = getArguments().getParcelable("list_group_rubbish");
		this.viewMode = 0;
	}

	@Override
	protected void initRecyclerView() {
		// Glide.clear cancels a pending load and releases the bitmap of a recycled grid cell, so a
		// late result cannot land on a reused view. Only ImageGridViewHolder is handled.
		listView.getRecyclerView().setRecyclerListener(
				new RecyclerView.RecyclerListener() {

					@Override
					public void onViewRecycled(RecyclerView.ViewHolder holder) {
						if (holder instanceof ImageGridViewHolder) {
							ImageView imv = ((ImageGridViewHolder) holder)
									.getAvatarView();
							if (imv != null) {
								Glide.clear(imv);
							}
						}
					}
				});
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {
		// Uses the mContext field rather than the context argument. setId 1 makes view types 0 and
		// 1999 inflate the image layouts.
		return ViewHolderFactory.createViewHolder(mContext, parent, type, videoCleanListener, imageItemListener, 1);
	}

	@Override
	public void loadData(final List<ExpandableGroup> list) {
		// A non-empty group calls onDataLoaded and then adds the group to the list. A null or
		// empty group adds nothing and sends message 101 to the handler instead.
		if (listGroup != null && listGroup.items != null && !listGroup.items.isEmpty()) {
			onDataLoaded();
			list.add(listGroup);
		}else{
			handler.sendEmptyMessage(101);
		}
	}

	@Override
	public int getSpanCount() {
		return 3;
	}

}
