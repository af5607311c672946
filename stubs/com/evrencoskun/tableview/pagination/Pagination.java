// Stand-in for the evrencoskun TableView pagination (not served here): shows one page of rows at a
// time; pages count from 1 and 0 items per page means all rows on one page.
package com.evrencoskun.tableview.pagination;

import com.evrencoskun.tableview.TableView;

/**
 * The library's Pagination hands each page's rows to the table's adapters, while this stub keeps
 * every row and only hides those off the page.
 */
public class Pagination {

    public interface OnTableViewPageTurnedListener {
        void onPageTurned(int numItems, int itemsStart, int itemsEnd);
    }

    private final TableView tableView;
    private OnTableViewPageTurnedListener listener;
    private int itemsPerPage;
    private int currentPage = 1;

    public Pagination(TableView tableView) {
        this.tableView = tableView;
    }

    public void setOnTableViewPageTurnedListener(OnTableViewPageTurnedListener listener) {
        this.listener = listener;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
        goToPage(1);
    }

    public void nextPage() {
        goToPage(currentPage + 1);
    }

    public void previousPage() {
        goToPage(currentPage - 1);
    }

    public void goToPage(int page) {
        currentPage = Math.max(1, Math.min(page, getPageCount()));
        int rows = rowCount();
        int start = itemsPerPage == 0 ? 0 : (currentPage - 1) * itemsPerPage;
        int end = itemsPerPage == 0 ? rows : Math.min(rows, start + itemsPerPage);
        tableView.showRows(start, end, -1, null);
        if (listener != null) {
            listener.onPageTurned(end - start, start, end - 1);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        int rows = rowCount();
        return itemsPerPage == 0 || rows == 0 ? 1 : (rows + itemsPerPage - 1) / itemsPerPage;
    }

    private int rowCount() {
        return tableView.getAdapter() == null ? 0 : tableView.getAdapter().getRowHeaderItems().size();
    }
}
