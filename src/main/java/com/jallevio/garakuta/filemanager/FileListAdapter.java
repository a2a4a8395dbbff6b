/*
 * Backs a RecyclerView file list. Each row shows an icon chosen by entry type or file extension, a
 * readable size, the name and the modification date, and regular files also get a thumbnail job
 * queued on one background thread. Selection is shared state kept in selectedPositions, keyed by
 * adapter position. Clicks toggle it while selectionMode is on, each bind reapplies it, and
 * getSelectedPositions and clearSelection read or reset it. Items must be assigned before any row
 * appears, because a null list counts as empty.
 */
package com.jallevio.garakuta.filemanager;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import model.FileItem;
import util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileListAdapter extends RecyclerView.Adapter {

	/**
	 * Receives openEntry on each click; while it is null, clicks do nothing, selection toggles
	 * included.
	 */
	public OnItemSelectedListener listener;
	public FileLoader loader;
	public FragmentActivity fragment;
	public ArrayList<FileItem> items;

	/**
	 * When true, clicking any row except the parent entry also toggles its selection before
	 * openEntry is called.
	 */
	public Boolean selectionMode = false;
	/**
	 * Only true entries are stored, because deselecting deletes the key instead of writing false.
	 */
	public SparseBooleanArray selectedPositions = new SparseBooleanArray();
	/**
	 * A single thread, so thumbnail jobs run one at a time in the order they were submitted.
	 */
	public ExecutorService executor;


	public interface OnItemSelectedListener {
		void openEntry(int position);
	}
	public interface FileLoader {
	}

	public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * Handle of the thumbnail job queued when this holder was last bound to a file.
		 */
		public Future thumbnailTask;
		public ConstraintLayout layout;
		public ImageView icon;
		public TextView dateView;
		public TextView nameView;
		public TextView sizeView;
		public View selectionRect;

		public FileViewHolder(View view, FileItemLongClickListener listener) {
			super(view);
			view.setOnClickListener(this);
			layout = view.findViewById(R.id.layout_list);
			icon = view.findViewById(R.id.imageView);
			dateView = view.findViewById(R.id.textView_date);
			nameView = view.findViewById(R.id.textView_FileName);
			sizeView = view.findViewById(R.id.textView_size);
			selectionRect = view.findViewById(R.id.view_item_rect);
			// onBindViewHolder applies the selection state again for the position the row is
			// actually bound to.
			setItemSelected(view, selectedPositions.get(getAdapterPosition(), false));
		}

		@Override
		public void onClick(View view) {
			if (listener == null) return;

			// type 1 is the parent directory entry, which can't be selected
			if(selectionMode && items.get(getAdapterPosition()).type != 1) {
				// Flips the stored state: a position missing from selectedPositions reads as false
				// and becomes selected, and a selected one is deleted.
				setItemSelected(view, selectedPositions.get(getAdapterPosition(), false) == false);
			}

			// openEntry runs on every click, in selection mode too, after any toggle.
			listener.openEntry(getAdapterPosition());
		}


		/**
		 * Keeps three things in step for this holder's position: the selectedPositions entry, the
		 * view's selected flag and the background of the selection rectangle.
		 */
		public final void setItemSelected(View view, Boolean selected) {
			selected.toString();
			if(selected) {
				selectedPositions.put(getAdapterPosition(), true);
				// view may be null; the map and the background are still updated.
				if(view != null)
					view.setSelected(true);
				selectionRect.setBackground(fragment.getResources().getDrawable(R.drawable.layout_list_background_selected, null));
			}
			else {
				selectedPositions.delete(getAdapterPosition());
				if(view != null)
					view.setSelected(false);
				selectionRect.setBackground(fragment.getResources().getDrawable(R.drawable.layout_list_background, null));
			}
		}
	}

	/**
	 * items starts null, so the list shows no rows until it is assigned.
	 */
	public FileListAdapter(FragmentActivity activity) {
		super();
		fragment = activity;
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 新しく View を生成する
		View view = LayoutInflater.from(fragment)
				.inflate(R.layout.list_file, parent, false);

		// Holders get no long-click listener here; onBindViewHolder attaches one per position to
		// the row layout.
		return new FileViewHolder(view, null);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		FileViewHolder vh = (FileViewHolder) holder;
		// Returns without touching the holder, so it keeps whatever it showed before.
		if(items == null) {
			return;
		}
		FileItem item = items.get(position);
		// type 2: directory, type 1: parent directory, anything else: file
		if(item.type == 2) {
        	if(item.hasChildren) {
                vh.icon.setImageResource(R.mipmap.ic_folder_in);
            } else {
                vh.icon.setImageResource(R.mipmap.ic_folder);
            }
			// For directories, item.size goes through the item_file_count string instead of the
			// byte-unit steps below.
			vh.sizeView.setText(fragment.getString(R.string.item_file_count, item.size));
        } else if (item.type == 1) {
			vh.icon.setImageResource(R.mipmap.ic_folder_up);
            vh.sizeView.setText("");
            vh.sizeView.setText("");

		} else {
			// ファイルのサイズを見やすい単位に直す
			String sizeString;
			// Picks the largest unit the size reaches and divides by it with integer division. For
			// example, 5,000,000 bytes is at least 1,048,576, so it shows as 4 MB (4.77
			// truncated), while 500 bytes stays in Bytes.
			if(item.size >= 1024 * 1024 * 1024) {
				// GB
				sizeString = String.format(Locale.getDefault(), "%1$,3d GB", item.size / (1024 * 1024 * 1024));
			} else if(item.size >= 1024 * 1024) {
				// MB
				sizeString = String.format(Locale.getDefault(), "%1$,3d MB", item.size / (1024 * 1024));
			} else {
				// KB or Byte
				sizeString = String.format(Locale.getDefault(), (item.size >= 1024) ? "%1$,3d KB" : "%1$,3d Bytes", (item.size >= 1024) ? item.size / (1024) : item.size);
			}
			// The unit string is then wrapped by the item_file_size resource.
			vh.sizeView.setText(fragment.getString(R.string.item_file_size, sizeString));

            // When getExtension returns null, the row falls back to the generic file icon below.
            String extension = PathUtils.getExtension(item.name);

			if (extension != null) {
                // Matching ignores case, so PNG and png get the same icon. Any extension not
                // listed here, such as jpeg, gets the generic file icon.
                if(extension.equalsIgnoreCase("aac")) {
                    vh.icon.setImageResource(R.drawable.ic_file_aac);
                } else if(extension.equalsIgnoreCase("ai")) {
                    vh.icon.setImageResource(R.drawable.ic_file_ai);
                } else if(extension.equalsIgnoreCase("avi")) {
                    vh.icon.setImageResource(R.drawable.ic_file_avi);
                } else if(extension.equalsIgnoreCase("bmp")) {
                    vh.icon.setImageResource(R.drawable.ic_file_bmp);
                } else if(extension.equalsIgnoreCase("cad")) {
                    vh.icon.setImageResource(R.drawable.ic_file_cad);
                } else if(extension.equalsIgnoreCase("cdr")) {
                    vh.icon.setImageResource(R.drawable.ic_file_cdr);
                } else if(extension.equalsIgnoreCase("css")) {
                    vh.icon.setImageResource(R.drawable.ic_file_css);
                } else if(extension.equalsIgnoreCase("dat")) {
                    vh.icon.setImageResource(R.drawable.ic_file_dat);
                } else if(extension.equalsIgnoreCase("dll")) {
                    vh.icon.setImageResource(R.drawable.ic_file_dll);
                } else if(extension.equalsIgnoreCase("dmg")) {
                    vh.icon.setImageResource(R.drawable.ic_file_dmg);
                } else if(extension.equalsIgnoreCase("doc")) {
                    vh.icon.setImageResource(R.drawable.ic_file_doc);
                } else if(extension.equalsIgnoreCase("eps")) {
                    vh.icon.setImageResource(R.drawable.ic_file_eps);
                } else if(extension.equalsIgnoreCase("fla")) {
                    vh.icon.setImageResource(R.drawable.ic_file_fla);
                } else if(extension.equalsIgnoreCase("flv")) {
                    vh.icon.setImageResource(R.drawable.ic_file_flv);
				} else if(extension.equalsIgnoreCase("gif")) {
					vh.icon.setImageResource(R.drawable.ic_file_gif);
				} else if(extension.equalsIgnoreCase("html")) {
					vh.icon.setImageResource(R.drawable.ic_file_html);
				} else if(extension.equalsIgnoreCase("indd")) {
					vh.icon.setImageResource(R.drawable.ic_file_indd);
                } else if(extension.equalsIgnoreCase("iso")) {
                    vh.icon.setImageResource(R.drawable.ic_file_iso);
				} else if(extension.equalsIgnoreCase("jpg")) {
					vh.icon.setImageResource(R.drawable.ic_file_jpg);
                } else if(extension.equalsIgnoreCase("js")) {
                    vh.icon.setImageResource(R.drawable.ic_file_js);
				} else if(extension.equalsIgnoreCase("midi")) {
					vh.icon.setImageResource(R.drawable.ic_file_midi);
                } else if(extension.equalsIgnoreCase("mov")) {
                    vh.icon.setImageResource(R.drawable.ic_file_mov);
				} else if(extension.equalsIgnoreCase("mp3")) {
					vh.icon.setImageResource(R.drawable.ic_file_mp3);
                } else if(extension.equalsIgnoreCase("mpg")) {
                    vh.icon.setImageResource(R.drawable.ic_file_mpg);
				} else if(extension.equalsIgnoreCase("pdf")) {
					vh.icon.setImageResource(R.drawable.ic_file_pdf);
				} else if(extension.equalsIgnoreCase("php")) {
					vh.icon.setImageResource(R.drawable.ic_file_php);
				} else if(extension.equalsIgnoreCase("png")) {
					vh.icon.setImageResource(R.drawable.ic_file_png);
                } else if(extension.equalsIgnoreCase("ppt")) {
                    vh.icon.setImageResource(R.drawable.ic_file_ppt);
				} else if(extension.equalsIgnoreCase("ps")) {
					vh.icon.setImageResource(R.drawable.ic_file_ps);
                } else if(extension.equalsIgnoreCase("psd")) {
                    vh.icon.setImageResource(R.drawable.ic_file_psd);
				} else if(extension.equalsIgnoreCase("raw")) {
					vh.icon.setImageResource(R.drawable.ic_file_raw);
                } else if(extension.equalsIgnoreCase("sql")) {
                    vh.icon.setImageResource(R.drawable.ic_file_sql);
				} else if(extension.equalsIgnoreCase("svg")) {
					vh.icon.setImageResource(R.drawable.ic_file_svg);
                } else if(extension.equalsIgnoreCase("tif")) {
                    vh.icon.setImageResource(R.drawable.ic_file_tif);
				} else if(extension.equalsIgnoreCase("txt")) {
					vh.icon.setImageResource(R.drawable.ic_file_txt);
                } else if(extension.equalsIgnoreCase("wmv")) {
                    vh.icon.setImageResource(R.drawable.ic_file_wmv);
				} else if(extension.equalsIgnoreCase("xls")) {
					vh.icon.setImageResource(R.drawable.ic_file_xls);
                } else if(extension.equalsIgnoreCase("xml")) {
                    vh.icon.setImageResource(R.drawable.ic_file_xml);
				} else if (extension.equalsIgnoreCase("zip")) {
					vh.icon.setImageResource(R.drawable.ic_file_zip);
				} else {
					vh.icon.setImageResource(R.drawable.ic_file);
				}
            } else {
                vh.icon.setImageResource(R.drawable.ic_file);
            }


		}
		vh.nameView.setText(item.name);

		// A lastModified of 0 or less leaves the date blank.
		if (item.lastModified > 0) {
			vh.dateView.setText(PathUtils.dateFormat.format(new Date(item.lastModified)));
		} else {
			vh.dateView.setText("");
		}

		// Selection is reapplied from selectedPositions because recycled holders may still show a
		// previous row's state.
		vh.setItemSelected(vh.itemView, selectedPositions.get(position, false));
		// Each bind attaches a new long-click listener that captures this position.
		vh.layout.setOnLongClickListener(new FileItemLongClickListener(FileListAdapter.this,position));

		final File target = new File(item.path);
		// Only regular files get a thumbnail job; directories, the parent entry and missing paths
		// do not.
		if(target.isFile()) {
			final String path = item.path;
			// The Thread serves only as a Runnable: the executor calls its run method, and start()
			// is never called.
			final Thread task = new Thread(new ThumbnailLoader(FileListAdapter.this, path, vh));
			// The handle is kept on the holder, replacing any handle from an earlier bind.
			vh.thumbnailTask = executor.submit(task);
		}

	}

	/**
	 * Positions come out in ascending order, because SparseBooleanArray keeps its keys sorted.
	 */
	public List<Integer> getSelectedPositions() {
		List<Integer> list = new ArrayList<Integer>(selectedPositions.size());
		for (int i = 0; i < selectedPositions.size(); i++) {
			list.add(selectedPositions.keyAt(i));
		}
		return list;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are bound.
		if(items == null) return 0;
		return items.size();
	}

	/**
	 * With notify false, visible rows keep their selected backgrounds until they are next bound.
	 */
	public void clearSelection(boolean notify) {
		selectedPositions.clear();
		if(notify)
			notifyDataSetChanged();
	}
}
