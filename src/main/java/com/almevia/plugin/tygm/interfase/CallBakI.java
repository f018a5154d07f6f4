/*
 * Re-exposes the parent callback interface in this package without adding any methods.
 */
package com.almevia.plugin.tygm.interfase;

public interface CallBakI extends com.valvarel.teamsun.tygm.inter.CallBakI{
}
