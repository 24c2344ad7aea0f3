package com.ixtetec.ixtetec;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Maps each layout name to a fixed int. The constants are numbered 1 to 224 with no gaps or
 * repeats, in the character order of their names. Adding a constant in its sorted place renumbers
 * every constant after it. Any table or switch keyed by these numbers must change in the same
 * edit. Two constants sharing a value would make their layouts impossible to tell apart.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1, not 0. SparseIntArray.get returns 0 for a key it does not hold, so a 0
   * read from such a lookup can never be confused with one of these constants. Keep 0 unassigned
   * if a constant is added or renumbered.
   */
  private static final int LAYOUT_BOTTOMSHEETDIALOGFRAGMENTBASE = 1;

  private static final int LAYOUT_BOTTOMSHEETDIALOGFRAGMENTCOMMENTS = 2;

  private static final int LAYOUT_DIALOGKMSTANDARDTASK = 3;

  private static final int LAYOUT_DIALOGLIST = 4;

  private static final int LAYOUT_DIALOGREDPACKET = 5;

  private static final int LAYOUT_DIALOGSPORTSETTINGDISTANCE = 6;

  private static final int LAYOUT_DIALOGSPORTSETTINGHOT = 7;

  private static final int LAYOUT_DIALOGSPORTSETTINGTIME = 8;

  private static final int LAYOUT_DIALOGWALLETRECORDDETAIL = 9;

  private static final int LAYOUT_FRAGMENTADDSPORTMAN = 10;

  private static final int LAYOUT_FRAGMENTALLREPLYCOMMENTS = 11;

  private static final int LAYOUT_FRAGMENTBASERV = 12;

  private static final int LAYOUT_FRAGMENTBREACH = 13;

  private static final int LAYOUT_FRAGMENTCOURSEVIDEO = 14;

  private static final int LAYOUT_FRAGMENTCUSTOMRINGFUNCTION = 15;

  private static final int LAYOUT_FRAGMENTDEVICESELECT = 16;

  private static final int LAYOUT_FRAGMENTDOUBLEBASERV = 17;

  private static final int LAYOUT_FRAGMENTFEEDBACKDETAIL = 18;

  private static final int LAYOUT_FRAGMENTFULLSCREENVIDEO = 19;

  private static final int LAYOUT_FRAGMENTGROUNDRESERVE = 20;

  private static final int LAYOUT_FRAGMENTLEVELSHARE = 21;

  private static final int LAYOUT_FRAGMENTMEDIAPICKER = 22;

  private static final int LAYOUT_FRAGMENTMESSAGE = 23;

  private static final int LAYOUT_FRAGMENTMUSIC = 24;

  private static final int LAYOUT_FRAGMENTMUSICCONTROL = 25;

  private static final int LAYOUT_FRAGMENTMUSICLIST = 26;

  private static final int LAYOUT_FRAGMENTMYCOLLECTION = 27;

  private static final int LAYOUT_FRAGMENTMYDYNAMICSTATE = 28;

  private static final int LAYOUT_FRAGMENTMYFOLLOWS = 29;

  private static final int LAYOUT_FRAGMENTMYGROUNDRESERVE = 30;

  private static final int LAYOUT_FRAGMENTMYSPORTGROUP = 31;

  private static final int LAYOUT_FRAGMENTNECESSARYTHROGHPOINT = 32;

  private static final int LAYOUT_FRAGMENTPAY = 33;

  private static final int LAYOUT_FRAGMENTPERSONALPAGE = 34;

  private static final int LAYOUT_FRAGMENTREPORT = 35;

  private static final int LAYOUT_FRAGMENTRUNLEVEL = 36;

  private static final int LAYOUT_FRAGMENTSCHOOLINFO = 37;

  private static final int LAYOUT_FRAGMENTSCHOOLMESSAGE = 38;

  private static final int LAYOUT_FRAGMENTSCHOOLMESSAGEDETAIL = 39;

  private static final int LAYOUT_FRAGMENTSCHOOLRANK = 40;

  private static final int LAYOUT_FRAGMENTSCORINGRUNDETAILRULE = 41;

  private static final int LAYOUT_FRAGMENTSCORINGRUNPHOTOCOMMIT = 42;

  private static final int LAYOUT_FRAGMENTSCORINGRUNRECORD = 43;

  private static final int LAYOUT_FRAGMENTSCORINGRUNVIDEO = 44;

  private static final int LAYOUT_FRAGMENTSELECTFRAME = 45;

  private static final int LAYOUT_FRAGMENTSHARE = 46;

  private static final int LAYOUT_FRAGMENTSIDEBASERV = 47;

  private static final int LAYOUT_FRAGMENTSOCIAL = 48;

  private static final int LAYOUT_FRAGMENTSPORTDATATYPES = 49;

  private static final int LAYOUT_FRAGMENTSPORTGROUP = 50;

  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATESUCCESS = 51;

  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATOR = 52;

  private static final int LAYOUT_FRAGMENTSPORTGROUPCREATORPREVIEW = 53;

  private static final int LAYOUT_FRAGMENTSPORTGROUPEDITOR = 54;

  private static final int LAYOUT_FRAGMENTSPORTGROUPHOMELPAGE = 55;

  private static final int LAYOUT_FRAGMENTSPORTGROUPHOMELPAGEDETAIL = 56;

  private static final int LAYOUT_FRAGMENTSPORTSETTING = 57;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGBURNING = 58;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGDISTANCE = 59;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGINTERVALFREE = 60;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGINTERVALOUTDOOR = 61;

  private static final int LAYOUT_FRAGMENTSPORTSETTINGTIME = 62;

  private static final int LAYOUT_FRAGMENTSTUDENTAUTHORIZATION = 63;

  private static final int LAYOUT_FRAGMENTTOPICDETAILPAGE = 64;

  private static final int LAYOUT_FRAGMENTUPLOADSPORTPHOTO = 65;

  private static final int LAYOUT_FRAGMENTVIEWPAGERRANK = 66;

  private static final int LAYOUT_FRAGMENTVIEWPAGERSCORINGRUNRECORD = 67;

  private static final int LAYOUT_FRAGMENTWALLETTOODO = 68;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFER = 69;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFERRECORD = 70;

  private static final int LAYOUT_FRAGMENTWALLETTRANSFERRESULT = 71;

  /**
   * Names are sorted by character code, and digits sort before letters. That is why ITEM9GRIDIMAGE
   * (72) and ITEM9GRIDIMAGEACTION (73) come before ITEMACCOUNTRELAION (74).
   */
  private static final int LAYOUT_ITEM9GRIDIMAGE = 72;

  private static final int LAYOUT_ITEM9GRIDIMAGEACTION = 73;

  private static final int LAYOUT_ITEMACCOUNTRELAION = 74;

  private static final int LAYOUT_ITEMADDSPORTMAN = 75;

  private static final int LAYOUT_ITEMALBUMS = 76;

  private static final int LAYOUT_ITEMALLREPLYCOMMENT = 77;

  private static final int LAYOUT_ITEMCLASSIFY = 78;

  private static final int LAYOUT_ITEMCUSTOMRING = 79;

  private static final int LAYOUT_ITEMCUSTOMRINGCHILD = 80;

  private static final int LAYOUT_ITEMCUSTOMRINGTIP = 81;

  private static final int LAYOUT_ITEMDEVICESELECT = 82;

  private static final int LAYOUT_ITEMDEVICESELECTGROUP = 83;

  private static final int LAYOUT_ITEMDIALOGSELECT = 84;

  private static final int LAYOUT_ITEMDYNAMICSTATE = 85;

  private static final int LAYOUT_ITEMDYNAMICSTATEBOTTOM = 86;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTS = 87;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSEMPTY = 88;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSHEADER = 89;

  private static final int LAYOUT_ITEMDYNAMICSTATECOMMENTSLOADMORE = 90;

  private static final int LAYOUT_ITEMDYNAMICSTATEGOODSHEADER = 91;

  private static final int LAYOUT_ITEMDYNAMICSTATEGOODSIMAGE = 92;

  private static final int LAYOUT_ITEMDYNAMICSTATEHEADER = 93;

  private static final int LAYOUT_ITEMDYNAMICSTATEIMAGE = 94;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTEREST = 95;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTERESTHEADER = 96;

  private static final int LAYOUT_ITEMDYNAMICSTATEINTERESTRV = 97;

  private static final int LAYOUT_ITEMDYNAMICSTATESINGLETEXT = 98;

  private static final int LAYOUT_ITEMDYNAMICSTATEVIDEO = 99;

  private static final int LAYOUT_ITEMDYNAMICSTATEVIDEOHORIZONTAL = 100;

  private static final int LAYOUT_ITEMEMPTY = 101;

  private static final int LAYOUT_ITEMERROR = 102;

  private static final int LAYOUT_ITEMFANSNOTIFYMESSAGE = 103;

  private static final int LAYOUT_ITEMFAQSHOWCONTENT = 104;

  private static final int LAYOUT_ITEMFULLSCREENVIDEO = 105;

  private static final int LAYOUT_ITEMGROUNDRESERVESPORTMAN = 106;

  private static final int LAYOUT_ITEMIMG = 107;

  private static final int LAYOUT_ITEMLEFTCHAT = 108;

  private static final int LAYOUT_ITEMLOADMORE = 109;

  private static final int LAYOUT_ITEMLOADING = 110;

  private static final int LAYOUT_ITEMMEDIAPICKER = 111;

  private static final int LAYOUT_ITEMMEDIAPICKERDIRECTORY = 112;

  private static final int LAYOUT_ITEMMEDIAPICKERPICKED = 113;

  private static final int LAYOUT_ITEMMESSAGE = 114;

  private static final int LAYOUT_ITEMMUSICDETAIL = 115;

  private static final int LAYOUT_ITEMMYCOLLECTION = 116;

  private static final int LAYOUT_ITEMNETERROR = 117;

  private static final int LAYOUT_ITEMNOMORE = 118;

  private static final int LAYOUT_ITEMNOTIFYMESSAGE = 119;

  private static final int LAYOUT_ITEMOPTION = 120;

  private static final int LAYOUT_ITEMPOPUPWINDOW = 121;

  private static final int LAYOUT_ITEMRESERVEOFMINE = 122;

  private static final int LAYOUT_ITEMRESERVETIME = 123;

  private static final int LAYOUT_ITEMRIGHTCHAT = 124;

  private static final int LAYOUT_ITEMRUNLEVEL = 125;

  private static final int LAYOUT_ITEMSCHOOLINFOTEXT = 126;

  private static final int LAYOUT_ITEMSCHOOLMESSAGE = 127;

  private static final int LAYOUT_ITEMSCHOOLRANKHEAD = 128;

  private static final int LAYOUT_ITEMSCHOOLRANKING = 129;

  private static final int LAYOUT_ITEMSCORINGRUNPHOTOCOMMITTEXT = 130;

  private static final int LAYOUT_ITEMSCORINGRUNPHOTOCOMMITUPLOAD = 131;

  private static final int LAYOUT_ITEMSCORINGRUNTASKRECORD = 132;

  private static final int LAYOUT_ITEMSCORINGRUNTASKRECORDDATE = 133;

  private static final int LAYOUT_ITEMSINGLETEXT = 134;

  private static final int LAYOUT_ITEMSPORTDATATYPES = 135;

  private static final int LAYOUT_ITEMSPORTGROUP = 136;

  private static final int LAYOUT_ITEMSPORTGROUPCARD = 137;

  private static final int LAYOUT_ITEMSPORTGROUPMEMBER = 138;

  private static final int LAYOUT_ITEMSPORTGROUPMEMBERTITLE = 139;

  private static final int LAYOUT_ITEMSPORTGROUPRANKING = 140;

  private static final int LAYOUT_ITEMSPORTGROUPRANKINGTYPE = 141;

  private static final int LAYOUT_ITEMSPORTRECORD = 142;

  private static final int LAYOUT_ITEMSPORTRECORDHEADER = 143;

  private static final int LAYOUT_ITEMSPORTSETTING = 144;

  private static final int LAYOUT_ITEMSTATEHOSTGAME = 145;

  private static final int LAYOUT_ITEMSTATION = 146;

  private static final int LAYOUT_ITEMSTUDENTAUTHORIZATIONEDITOR = 147;

  private static final int LAYOUT_ITEMSTUDENTAUTHORIZATIONENTER = 148;

  private static final int LAYOUT_ITEMSURROUNDINGLOCATION = 149;

  private static final int LAYOUT_ITEMSURROUNDINGLOCATIONNO = 150;

  private static final int LAYOUT_ITEMSYSTEMCHAT = 151;

  private static final int LAYOUT_ITEMTOPIC = 152;

  private static final int LAYOUT_ITEMWALLETRECORD = 153;

  private static final int LAYOUT_ITEMWALLETTRANSFERRECORD = 154;

  private static final int LAYOUT_LAYOUT9GRIDVIDEO = 155;

  private static final int LAYOUT_LAYOUTCHATBOTTOM = 156;

  private static final int LAYOUT_LAYOUTCOMMENTBOTTOM = 157;

  /**
   * A name that extends another one sorts right after it. So LAYOUTCOMMENTBOTTOM is 157 and
   * LAYOUTCOMMENTBOTTOM2 is 158.
   */
  private static final int LAYOUT_LAYOUTCOMMENTBOTTOM2 = 158;

  private static final int LAYOUT_LAYOUTDYNAMICIMAGELOADING = 159;

  private static final int LAYOUT_LAYOUTDYNAMICIMAGEVIEWERUPPER = 160;

  private static final int LAYOUT_LAYOUTDYNAMICVIDEOVIEWERUPPER = 161;

  private static final int LAYOUT_LAYOUTFLCONTAINER = 162;

  private static final int LAYOUT_LAYOUTKEYBOARDCOMMENT = 163;

  private static final int LAYOUT_LAYOUTLOCATION = 164;

  private static final int LAYOUT_LAYOUTMYFANSHEADER = 165;

  private static final int LAYOUT_LAYOUTPERSONALSOCIAL = 166;

  private static final int LAYOUT_LAYOUTREFRESHHEADER = 167;

  private static final int LAYOUT_LAYOUTSEARCH = 168;

  private static final int LAYOUT_LAYOUTSEARCHHEADER = 169;

  private static final int LAYOUT_LAYOUTSEARCHHEADER2 = 170;

  private static final int LAYOUT_LAYOUTSHAREBEST = 171;

  private static final int LAYOUT_LAYOUTSHARECLOCKIN = 172;

  private static final int LAYOUT_LAYOUTSHARECONSUME = 173;

  private static final int LAYOUT_LAYOUTSHAREDATA = 174;

  private static final int LAYOUT_LAYOUTSHARELEVELBADGE = 175;

  private static final int LAYOUT_LAYOUTSHARELEVELWATERMARK = 176;

  private static final int LAYOUT_LAYOUTSHARETABLE = 177;

  private static final int LAYOUT_LAYOUTSHAREWATERMARK = 178;

  private static final int LAYOUT_LAYOUTSPORTGROUPMEMBERSTOP = 179;

  private static final int LAYOUT_LAYOUTSPORTGROUPRANKINGTOP = 180;

  private static final int LAYOUT_LAYOUTSPORTGROUPRANKINGTYPELIST = 181;

  private static final int LAYOUT_LAYOUTSTEPINFO = 182;

  private static final int LAYOUT_LAYOUTTITLE = 183;

  private static final int LAYOUT_LAYOUTTOPIC = 184;

  private static final int LAYOUT_LAYOUTVIDEOCONTROLLER = 185;

  private static final int LAYOUT_LAYOUTVIDEOREST = 186;

  private static final int LAYOUT_POPUPWINDOWLIST = 187;

  private static final int LAYOUT_TOODODIALOGCUSTOM = 188;

  private static final int LAYOUT_TOODOFRAGMENTBRACELETSETTING = 189;

  private static final int LAYOUT_TOODOFRAGMENTDISCOVERYTOPIC = 190;

  private static final int LAYOUT_TOODOFRAGMENTDYNAMICPUBLISH = 191;

  private static final int LAYOUT_TOODOFRAGMENTFAQLIST = 192;

  private static final int LAYOUT_TOODOFRAGMENTFAQSHOW = 193;

  private static final int LAYOUT_TOODOFRAGMENTMOREFAQ = 194;

  private static final int LAYOUT_TOODOFRAGMENTSTEPATTITUDE = 195;

  private static final int LAYOUT_TOODOFRAGMENTSURROUNDINGLOCATION = 196;

  private static final int LAYOUT_TOODOFRAGMENTTEMPERATUREMAIN = 197;

  private static final int LAYOUT_TOODOFRAGMENTTRAINCOURSE2 = 198;

  private static final int LAYOUT_TOODOFRAGMENTWATCHPLATELIST = 199;

  private static final int LAYOUT_TOODOFRAGMENTWEBSTORE = 200;

  private static final int LAYOUT_TOODOITEMWATCHPLATE = 201;

  private static final int LAYOUT_TOODOUIMINESOCIAL = 202;

  private static final int LAYOUT_TOODOUIMINESPORT = 203;

  private static final int LAYOUT_TOODOUIMORESETTINGITEM = 204;

  private static final int LAYOUT_TOODOUIRECORDCARDSCORINGRUNPHOTO = 205;

  private static final int LAYOUT_TOODOUISCORINGBOTTOM = 206;

  private static final int LAYOUT_TOODOUISCORINGMAP = 207;

  private static final int LAYOUT_TOODOUISCORINGTOP = 208;

  private static final int LAYOUT_TOODOUISPORTSCORINGRUN = 209;

  private static final int LAYOUT_TOODOUISTATEHOSTGAME = 210;

  private static final int LAYOUT_TOODOUISTEPATTITUDEPAGE = 211;

  private static final int LAYOUT_TOODOUISTEPATTITUDETRAINITEM = 212;

  private static final int LAYOUT_TOODOUITEMPERATURE = 213;

  private static final int LAYOUT_TOODOUITEMPERATUREMAINITEM = 214;

  private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERY = 215;

  private static final int LAYOUT_TOODOUITRAINRECOMMENDRECOVERYITEM = 216;

  private static final int LAYOUT_TOODOUITRAINREST = 217;

  private static final int LAYOUT_UIBROWSEPICTURE = 218;

  private static final int LAYOUT_UIBROWSEPICTUREPAGEVIEW = 219;

  private static final int LAYOUT_UIBROWSEVIDEO = 220;

  private static final int LAYOUT_UIDOUBLETEXT = 221;

  private static final int LAYOUT_UIHEADERMUSIC = 222;

  private static final int LAYOUT_UIMEDIAPICKERDIRECTORIES = 223;

  /**
   * This is the highest constant, so it equals the count of constants: 224. The capacity passed to
   * the lookup below uses the same number.
   */
  private static final int LAYOUT_UITHUMB = 224;

  /**
   * The argument is only an initial capacity, sized to the 224 constants above. SparseIntArray
   * grows when more keys are put, so a count that drifts from the constants costs a reallocation,
   * not a wrong lookup. Because the field is static, one array is shared by every instance of this
   * class. SparseIntArray is not synchronized, so all puts must finish before any thread reads
   * from it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(224);
}
