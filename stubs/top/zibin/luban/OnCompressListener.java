// Stand-in for top.zibin.luban.OnCompressListener (Luban): the compression's callbacks.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
