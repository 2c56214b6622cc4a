package app.res2;

// Resource ids of views
public abstract class IdResources {
  /**
   * Every field here is public, static and not final. Its value is read from the field at run time
   * rather than copied into the calling class at compile time. For the same reason none of these
   * fields can serve as a switch case label or an annotation argument, and any class can reassign
   * one. Each name is the prefix followed by the eight hex digits of the value it gets below. Keep
   * the two in step when adding or renaming a field.
   */
  public static int id7f0900d6;

  public static int id7f09010f;

  public static int id7f0901b2;

  public static int id7f090205;

  public static int id7f0902f5;

  /**
   * This is the highest value in this class, 0x7f0903ef. Fields are not declared in numeric order,
   * and nothing in this class depends on their order.
   */
  public static int id7f0903ef;

  public static int id7f0900d7;

  public static int id7f090110;

  public static int id7f0901b3;

  public static int id7f09020a;

  public static int id7f090301;

  public static int id7f0900d8;

  public static int id7f090111;

  public static int id7f0901b4;

  public static int id7f09020b;

  public static int id7f090302;

  public static int id7f0900d9;

  public static int id7f090112;

  public static int id7f0901b5;

  public static int id7f09020c;

  public static int id7f090303;

  public static int id7f0900da;

  public static int id7f090113;

  public static int id7f0901b6;

  public static int id7f09020d;

  public static int id7f090304;

  public static int id7f0900db;

  public static int id7f090114;

  public static int id7f0901b7;

  public static int id7f090210;

  public static int id7f090305;

  public static int id7f0900dc;

  public static int id7f090121;

  public static int id7f0901b8;

  public static int id7f090211;

  public static int id7f090307;

  public static int id7f0900dd;

  public static int id7f090123;

  public static int id7f0901b9;

  public static int id7f090212;

  public static int id7f090308;

  public static int id7f0900de;

  public static int id7f090124;

  public static int id7f0901ba;

  public static int id7f090213;

  public static int id7f090309;

  public static int id7f0900df;

  public static int id7f090125;

  public static int id7f0901bb;

  public static int id7f090214;

  public static int id7f09030a;

  public static int id7f0900e0;

  public static int id7f090126;

  public static int id7f0901bc;

  public static int id7f090215;

  public static int id7f09030e;

  public static int id7f0900e1;

  public static int id7f090127;

  public static int id7f0901bf;

  public static int id7f090216;

  public static int id7f09030f;

  public static int id7f0900e2;

  public static int id7f090128;

  public static int id7f0901c0;

  public static int id7f090217;

  public static int id7f090330;

  public static int id7f0900e3;

  public static int id7f090129;

  public static int id7f0901c1;

  public static int id7f090218;

  public static int id7f090331;

  public static int id7f0900e4;

  public static int id7f09012b;

  public static int id7f0901c2;

  public static int id7f090219;

  public static int id7f090332;

  public static int id7f0900e5;

  public static int id7f09012c;

  public static int id7f0901c4;

  public static int id7f09021a;

  public static int id7f090336;

  public static int id7f0900e6;

  public static int id7f09012d;

  public static int id7f0901c5;

  public static int id7f09021b;

  public static int id7f090337;

  public static int id7f0900e7;

  public static int id7f09012e;

  public static int id7f0901c6;

  public static int id7f09021c;

  public static int id7f090340;

  public static int id7f0900e8;

  public static int id7f09012f;

  public static int id7f0901c7;

  public static int id7f09021d;

  public static int id7f0903a4;

  public static int id7f0900e9;

  public static int id7f090131;

  public static int id7f0901c8;

  public static int id7f09021e;

  public static int id7f0903a5;

  public static int id7f0900ea;

  public static int id7f090133;

  public static int id7f0901cb;

  public static int id7f090225;

  public static int id7f0903a6;

  public static int id7f0900eb;

  public static int id7f090141;

  public static int id7f0901cc;

  public static int id7f090267;

  public static int id7f0903a7;

  public static int id7f0900ec;

  public static int id7f090142;

  public static int id7f0901cd;

  public static int id7f090268;

  public static int id7f0903a8;

  public static int id7f0900ed;

  public static int id7f090143;

  public static int id7f0901ce;

  public static int id7f09026b;

  public static int id7f0903a9;

  public static int id7f0900ee;

  public static int id7f090144;

  public static int id7f0901cf;

  public static int id7f09026d;

  public static int id7f0903aa;

  public static int id7f0900f0;

  public static int id7f090145;

  public static int id7f0901d0;

  public static int id7f09026f;

  public static int id7f0903ab;

  /**
   * This is the lowest value in this class, 0x7f09003a. Every value lies between this one and
   * 0x7f0903ef, and all share the upper half 0x7f09. Since each value matches its distinct name,
   * no two fields hold the same value.
   */
  public static int id7f09003a;

  public static int id7f0900f2;

  public static int id7f090146;

  public static int id7f0901d1;

  public static int id7f090270;

  public static int id7f0903ac;

  public static int id7f09003b;

  public static int id7f0900f3;

  public static int id7f090147;

  public static int id7f0901d3;

  public static int id7f090271;

  public static int id7f0903ad;

  public static int id7f090046;

  public static int id7f0900f4;

  public static int id7f090148;

  public static int id7f0901d4;

  public static int id7f090272;

  public static int id7f0903ae;

  public static int id7f090047;

  public static int id7f0900f6;

  public static int id7f090149;

  public static int id7f0901d5;

  public static int id7f090273;

  public static int id7f0903af;

  public static int id7f090048;

  public static int id7f0900f7;

  public static int id7f09014a;

  public static int id7f0901d6;

  public static int id7f090274;

  public static int id7f0903b0;

  public static int id7f09005b;

  public static int id7f0900f8;

  public static int id7f09014b;

  public static int id7f0901d7;

  public static int id7f090275;

  public static int id7f0903b2;

  public static int id7f09005c;

  public static int id7f0900f9;

  public static int id7f09014c;

  public static int id7f0901d8;

  public static int id7f090276;

  public static int id7f0903b3;

  public static int id7f09005d;

  public static int id7f0900fa;

  public static int id7f09014d;

  public static int id7f0901d9;

  public static int id7f090277;

  public static int id7f0903b4;

  public static int id7f09005e;

  public static int id7f0900fb;

  public static int id7f09014e;

  public static int id7f0901db;

  public static int id7f090278;

  public static int id7f0903b7;

  public static int id7f09005f;

  public static int id7f0900fd;

  public static int id7f09014f;

  public static int id7f0901dc;

  public static int id7f090279;

  public static int id7f0903b8;

  public static int id7f090060;

  public static int id7f0900fe;

  public static int id7f090150;

  public static int id7f0901dd;

  public static int id7f09027a;

  public static int id7f0903b9;

  public static int id7f090061;

  public static int id7f0900ff;

  public static int id7f090151;

  public static int id7f0901de;

  public static int id7f0902ba;

  public static int id7f0903ba;

  public static int id7f090062;

  public static int id7f090100;

  public static int id7f090160;

  public static int id7f0901df;

  public static int id7f0902be;

  public static int id7f0903bb;

  public static int id7f090063;

  public static int id7f090101;

  public static int id7f090161;

  public static int id7f0901e0;

  public static int id7f0902c3;

  public static int id7f0903bc;

  public static int id7f090064;

  public static int id7f090102;

  public static int id7f090162;

  public static int id7f0901e1;

  public static int id7f0902c4;

  public static int id7f0903bd;

  public static int id7f090065;

  public static int id7f090103;

  public static int id7f090163;

  public static int id7f0901e2;

  public static int id7f0902c6;

  public static int id7f0903be;

  public static int id7f090066;

  public static int id7f090104;

  public static int id7f090165;

  public static int id7f0901e3;

  public static int id7f0902c7;

  public static int id7f0903bf;

  public static int id7f090079;

  public static int id7f090105;

  public static int id7f090166;

  public static int id7f0901e4;

  public static int id7f0902c8;

  public static int id7f0903c0;

  public static int id7f09007a;

  public static int id7f090106;

  public static int id7f090168;

  public static int id7f0901f3;

  public static int id7f0902cd;

  public static int id7f0903c1;

  public static int id7f09007d;

  public static int id7f090107;

  public static int id7f090169;

  public static int id7f0901f4;

  public static int id7f0902ce;

  public static int id7f0903c2;

  public static int id7f0900d0;

  public static int id7f090108;

  public static int id7f090175;

  public static int id7f0901f5;

  public static int id7f0902cf;

  public static int id7f0903e8;

  public static int id7f0900d1;

  public static int id7f090109;

  public static int id7f09018f;

  public static int id7f0901f6;

  public static int id7f0902d9;

  public static int id7f0903e9;

  public static int id7f0900d2;

  public static int id7f09010a;

  public static int id7f09019e;

  public static int id7f0901f7;

  public static int id7f0902da;

  public static int id7f0903eb;

  public static int id7f0900d3;

  public static int id7f09010c;

  public static int id7f0901a1;

  public static int id7f0901f8;

  public static int id7f0902db;

  public static int id7f0903ec;

  public static int id7f0900d4;

  public static int id7f09010d;

  public static int id7f0901b0;

  public static int id7f0901f9;

  public static int id7f0902e3;

  public static int id7f0903ed;

  public static int id7f0900d5;

  public static int id7f09010e;

  public static int id7f0901b1;

  public static int id7f0901fa;

  public static int id7f0902ef;

  public static int id7f0903ee;

  static {
    // This block runs once, when the class is first initialized, which Java does before the first
    // read of any field from outside the class. A field declared above with no matching assignment
    // here keeps the default 0. Each assignment stands alone, so their order does not matter.
    // Worked value: 0x7f0900d6 is 2130706432 (0x7f000000) plus 589824 (0x00090000) plus 214
    // (0xd6), giving 2131296470. The top byte 0x7f is below 0x80, so every value here is a
    // positive int.
    id7f0900d6 = 0x7f0900d6;
    id7f09010f = 0x7f09010f;
    id7f0901b2 = 0x7f0901b2;
    id7f090205 = 0x7f090205;
    id7f0902f5 = 0x7f0902f5;
    id7f0903ef = 0x7f0903ef;
    id7f0900d7 = 0x7f0900d7;
    id7f090110 = 0x7f090110;
    id7f0901b3 = 0x7f0901b3;
    id7f09020a = 0x7f09020a;
    id7f090301 = 0x7f090301;
    id7f0900d8 = 0x7f0900d8;
    id7f090111 = 0x7f090111;
    id7f0901b4 = 0x7f0901b4;
    id7f09020b = 0x7f09020b;
    id7f090302 = 0x7f090302;
    id7f0900d9 = 0x7f0900d9;
    id7f090112 = 0x7f090112;
    id7f0901b5 = 0x7f0901b5;
    id7f09020c = 0x7f09020c;
    id7f090303 = 0x7f090303;
    id7f0900da = 0x7f0900da;
    id7f090113 = 0x7f090113;
    id7f0901b6 = 0x7f0901b6;
    id7f09020d = 0x7f09020d;
    id7f090304 = 0x7f090304;
    id7f0900db = 0x7f0900db;
    id7f090114 = 0x7f090114;
    id7f0901b7 = 0x7f0901b7;
    id7f090210 = 0x7f090210;
    id7f090305 = 0x7f090305;
    id7f0900dc = 0x7f0900dc;
    id7f090121 = 0x7f090121;
    id7f0901b8 = 0x7f0901b8;
    id7f090211 = 0x7f090211;
    id7f090307 = 0x7f090307;
    id7f0900dd = 0x7f0900dd;
    id7f090123 = 0x7f090123;
    id7f0901b9 = 0x7f0901b9;
    id7f090212 = 0x7f090212;
    id7f090308 = 0x7f090308;
    id7f0900de = 0x7f0900de;
    id7f090124 = 0x7f090124;
    id7f0901ba = 0x7f0901ba;
    id7f090213 = 0x7f090213;
    id7f090309 = 0x7f090309;
    id7f0900df = 0x7f0900df;
    id7f090125 = 0x7f090125;
    id7f0901bb = 0x7f0901bb;
    id7f090214 = 0x7f090214;
    id7f09030a = 0x7f09030a;
    id7f0900e0 = 0x7f0900e0;
    id7f090126 = 0x7f090126;
    id7f0901bc = 0x7f0901bc;
    id7f090215 = 0x7f090215;
    id7f09030e = 0x7f09030e;
    id7f0900e1 = 0x7f0900e1;
    id7f090127 = 0x7f090127;
    id7f0901bf = 0x7f0901bf;
    id7f090216 = 0x7f090216;
    id7f09030f = 0x7f09030f;
    id7f0900e2 = 0x7f0900e2;
    id7f090128 = 0x7f090128;
    id7f0901c0 = 0x7f0901c0;
    id7f090217 = 0x7f090217;
    id7f090330 = 0x7f090330;
    id7f0900e3 = 0x7f0900e3;
    id7f090129 = 0x7f090129;
    id7f0901c1 = 0x7f0901c1;
    id7f090218 = 0x7f090218;
    id7f090331 = 0x7f090331;
    id7f0900e4 = 0x7f0900e4;
    id7f09012b = 0x7f09012b;
    id7f0901c2 = 0x7f0901c2;
    id7f090219 = 0x7f090219;
    id7f090332 = 0x7f090332;
    id7f0900e5 = 0x7f0900e5;
    id7f09012c = 0x7f09012c;
    id7f0901c4 = 0x7f0901c4;
    id7f09021a = 0x7f09021a;
    id7f090336 = 0x7f090336;
    id7f0900e6 = 0x7f0900e6;
    id7f09012d = 0x7f09012d;
    id7f0901c5 = 0x7f0901c5;
    id7f09021b = 0x7f09021b;
    id7f090337 = 0x7f090337;
    id7f0900e7 = 0x7f0900e7;
    id7f09012e = 0x7f09012e;
    id7f0901c6 = 0x7f0901c6;
    id7f09021c = 0x7f09021c;
    id7f090340 = 0x7f090340;
    id7f0900e8 = 0x7f0900e8;
    id7f09012f = 0x7f09012f;
    id7f0901c7 = 0x7f0901c7;
    id7f09021d = 0x7f09021d;
    id7f0903a4 = 0x7f0903a4;
    id7f0900e9 = 0x7f0900e9;
    id7f090131 = 0x7f090131;
    id7f0901c8 = 0x7f0901c8;
    id7f09021e = 0x7f09021e;
    id7f0903a5 = 0x7f0903a5;
    id7f0900ea = 0x7f0900ea;
    id7f090133 = 0x7f090133;
    id7f0901cb = 0x7f0901cb;
    id7f090225 = 0x7f090225;
    id7f0903a6 = 0x7f0903a6;
    id7f0900eb = 0x7f0900eb;
    id7f090141 = 0x7f090141;
    id7f0901cc = 0x7f0901cc;
    id7f090267 = 0x7f090267;
    id7f0903a7 = 0x7f0903a7;
    id7f0900ec = 0x7f0900ec;
    id7f090142 = 0x7f090142;
    id7f0901cd = 0x7f0901cd;
    id7f090268 = 0x7f090268;
    id7f0903a8 = 0x7f0903a8;
    id7f0900ed = 0x7f0900ed;
    id7f090143 = 0x7f090143;
    id7f0901ce = 0x7f0901ce;
    id7f09026b = 0x7f09026b;
    id7f0903a9 = 0x7f0903a9;
    id7f0900ee = 0x7f0900ee;
    id7f090144 = 0x7f090144;
    id7f0901cf = 0x7f0901cf;
    id7f09026d = 0x7f09026d;
    id7f0903aa = 0x7f0903aa;
    id7f0900f0 = 0x7f0900f0;
    id7f090145 = 0x7f090145;
    id7f0901d0 = 0x7f0901d0;
    id7f09026f = 0x7f09026f;
    id7f0903ab = 0x7f0903ab;
    id7f09003a = 0x7f09003a;
    id7f0900f2 = 0x7f0900f2;
    id7f090146 = 0x7f090146;
    id7f0901d1 = 0x7f0901d1;
    id7f090270 = 0x7f090270;
    id7f0903ac = 0x7f0903ac;
    id7f09003b = 0x7f09003b;
    id7f0900f3 = 0x7f0900f3;
    id7f090147 = 0x7f090147;
    id7f0901d3 = 0x7f0901d3;
    id7f090271 = 0x7f090271;
    id7f0903ad = 0x7f0903ad;
    id7f090046 = 0x7f090046;
    id7f0900f4 = 0x7f0900f4;
    id7f090148 = 0x7f090148;
    id7f0901d4 = 0x7f0901d4;
    id7f090272 = 0x7f090272;
    id7f0903ae = 0x7f0903ae;
    id7f090047 = 0x7f090047;
    id7f0900f6 = 0x7f0900f6;
    id7f090149 = 0x7f090149;
    id7f0901d5 = 0x7f0901d5;
    id7f090273 = 0x7f090273;
    id7f0903af = 0x7f0903af;
    id7f090048 = 0x7f090048;
    id7f0900f7 = 0x7f0900f7;
    id7f09014a = 0x7f09014a;
    id7f0901d6 = 0x7f0901d6;
    id7f090274 = 0x7f090274;
    id7f0903b0 = 0x7f0903b0;
    id7f09005b = 0x7f09005b;
    id7f0900f8 = 0x7f0900f8;
    id7f09014b = 0x7f09014b;
    id7f0901d7 = 0x7f0901d7;
    id7f090275 = 0x7f090275;
    id7f0903b2 = 0x7f0903b2;
    id7f09005c = 0x7f09005c;
    id7f0900f9 = 0x7f0900f9;
    id7f09014c = 0x7f09014c;
    id7f0901d8 = 0x7f0901d8;
    id7f090276 = 0x7f090276;
    id7f0903b3 = 0x7f0903b3;
    id7f09005d = 0x7f09005d;
    id7f0900fa = 0x7f0900fa;
    id7f09014d = 0x7f09014d;
    id7f0901d9 = 0x7f0901d9;
    id7f090277 = 0x7f090277;
    id7f0903b4 = 0x7f0903b4;
    id7f09005e = 0x7f09005e;
    id7f0900fb = 0x7f0900fb;
    id7f09014e = 0x7f09014e;
    id7f0901db = 0x7f0901db;
    id7f090278 = 0x7f090278;
    id7f0903b7 = 0x7f0903b7;
    id7f09005f = 0x7f09005f;
    id7f0900fd = 0x7f0900fd;
    id7f09014f = 0x7f09014f;
    id7f0901dc = 0x7f0901dc;
    id7f090279 = 0x7f090279;
    id7f0903b8 = 0x7f0903b8;
    id7f090060 = 0x7f090060;
    id7f0900fe = 0x7f0900fe;
    id7f090150 = 0x7f090150;
    id7f0901dd = 0x7f0901dd;
    id7f09027a = 0x7f09027a;
    id7f0903b9 = 0x7f0903b9;
    id7f090061 = 0x7f090061;
    id7f0900ff = 0x7f0900ff;
    id7f090151 = 0x7f090151;
    id7f0901de = 0x7f0901de;
    id7f0902ba = 0x7f0902ba;
    id7f0903ba = 0x7f0903ba;
    id7f090062 = 0x7f090062;
    id7f090100 = 0x7f090100;
    id7f090160 = 0x7f090160;
    id7f0901df = 0x7f0901df;
    id7f0902be = 0x7f0902be;
    id7f0903bb = 0x7f0903bb;
    id7f090063 = 0x7f090063;
    id7f090101 = 0x7f090101;
    id7f090161 = 0x7f090161;
    id7f0901e0 = 0x7f0901e0;
    id7f0902c3 = 0x7f0902c3;
    id7f0903bc = 0x7f0903bc;
    id7f090064 = 0x7f090064;
    id7f090102 = 0x7f090102;
    id7f090162 = 0x7f090162;
    id7f0901e1 = 0x7f0901e1;
    id7f0902c4 = 0x7f0902c4;
    id7f0903bd = 0x7f0903bd;
    id7f090065 = 0x7f090065;
    id7f090103 = 0x7f090103;
    id7f090163 = 0x7f090163;
    id7f0901e2 = 0x7f0901e2;
    id7f0902c6 = 0x7f0902c6;
    id7f0903be = 0x7f0903be;
    id7f090066 = 0x7f090066;
    id7f090104 = 0x7f090104;
    id7f090165 = 0x7f090165;
    id7f0901e3 = 0x7f0901e3;
    id7f0902c7 = 0x7f0902c7;
    id7f0903bf = 0x7f0903bf;
    id7f090079 = 0x7f090079;
    id7f090105 = 0x7f090105;
    id7f090166 = 0x7f090166;
    id7f0901e4 = 0x7f0901e4;
    id7f0902c8 = 0x7f0902c8;
    id7f0903c0 = 0x7f0903c0;
    id7f09007a = 0x7f09007a;
    id7f090106 = 0x7f090106;
    id7f090168 = 0x7f090168;
    id7f0901f3 = 0x7f0901f3;
    id7f0902cd = 0x7f0902cd;
    id7f0903c1 = 0x7f0903c1;
    id7f09007d = 0x7f09007d;
    id7f090107 = 0x7f090107;
    id7f090169 = 0x7f090169;
    id7f0901f4 = 0x7f0901f4;
    id7f0902ce = 0x7f0902ce;
    id7f0903c2 = 0x7f0903c2;
    id7f0900d0 = 0x7f0900d0;
    id7f090108 = 0x7f090108;
    id7f090175 = 0x7f090175;
    id7f0901f5 = 0x7f0901f5;
    id7f0902cf = 0x7f0902cf;
    id7f0903e8 = 0x7f0903e8;
    id7f0900d1 = 0x7f0900d1;
    id7f090109 = 0x7f090109;
    id7f09018f = 0x7f09018f;
    id7f0901f6 = 0x7f0901f6;
    id7f0902d9 = 0x7f0902d9;
    id7f0903e9 = 0x7f0903e9;
    id7f0900d2 = 0x7f0900d2;
    id7f09010a = 0x7f09010a;
    id7f09019e = 0x7f09019e;
    id7f0901f7 = 0x7f0901f7;
    id7f0902da = 0x7f0902da;
    id7f0903eb = 0x7f0903eb;
    id7f0900d3 = 0x7f0900d3;
    id7f09010c = 0x7f09010c;
    id7f0901a1 = 0x7f0901a1;
    id7f0901f8 = 0x7f0901f8;
    id7f0902db = 0x7f0902db;
    id7f0903ec = 0x7f0903ec;
    id7f0900d4 = 0x7f0900d4;
    id7f09010d = 0x7f09010d;
    id7f0901b0 = 0x7f0901b0;
    id7f0901f9 = 0x7f0901f9;
    id7f0902e3 = 0x7f0902e3;
    id7f0903ed = 0x7f0903ed;
    id7f0900d5 = 0x7f0900d5;
    id7f09010e = 0x7f09010e;
    id7f0901b1 = 0x7f0901b1;
    id7f0901fa = 0x7f0901fa;
    id7f0902ef = 0x7f0902ef;
    id7f0903ee = 0x7f0903ee;
  }
}
