package com.pelnevo.cmd.adpater;

import com.pelnevo.easysocket.entity.basemsg.ISender;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * Joins both sender interfaces, so one bean fits either socket API.
 */
public interface ICustomSenable extends ISender, ISendable {
}
