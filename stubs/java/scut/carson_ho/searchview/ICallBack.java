// Stand-in for SearchLayout (scut.carson_ho.searchview): told the keyword to search for.
package scut.carson_ho.searchview;

public interface ICallBack {
    void SearchAciton(String keyword);
}
