// Stand-in for the simplescanner library's scan result (cn.szx.simplescanner.zbar.Result), which
// no registry serves.
package cn.szx.simplescanner.zbar;

/**
 * The text of a decoded code.
 */
public class Result {

    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
