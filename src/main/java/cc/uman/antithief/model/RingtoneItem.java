/*
 * Serializable holder that pairs a ringtone's display name with its file path.
 */
package cc.uman.antithief.model;

import java.io.Serializable;

public final class RingtoneItem implements Serializable {

    /**
     * 铃声名称
     */
    public String name;

    /**
     * 铃声文件路径
     */
    public String path;
}
