// Stand-in for the Instamojo payment library's listener, which no registry serves.
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
