package almevia.psbc.teamsun.networkio.tygm.impl;

import ImageCut.tygm.impl.CutDownloadClientImpl;

import almevia.psbc.teamsun.networkio.tygm.interfase.DownloadClientI;

/**
 * 网络IO：取回单个文件。downloadFile 沿用 CutDownloadClientImpl 中的实现。
 */
public class DownloadClientImpl extends CutDownloadClientImpl implements DownloadClientI {
}
