// Stand-in for the z.* library.
package z.com.systemutils.Thread;

public interface CompleteFuncData {
	void success(String datas);
}
