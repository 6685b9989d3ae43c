package garnemex.common.output;

import java.util.ArrayList;

/*
 * Simple C64 disk image creation
 */
public class D64Image {

  

  /**
   * The formats differ only in track count and in where the BAM for tracks 36 to 40 is kept.
   */
  public enum Format {COMMODORE, SPEEDDOS, DOLPHINDOS};

  public enum FileType {
    /**
     * The type byte of a directory entry. Bit 0x80 marks the file as properly closed, and 0x40 is
     * ORed in to lock it.
     */
    DEL(0x80),
    SEQ(0x81),
    PRG(0x82),
    USR(0x83),
    REL(0x84);

    private int id;
    FileType(int id) {
      this.id = id;
    }
  }

  public class D64File {
    public byte[] name;
    public FileType type;
    /**
     * The sector step between consecutive blocks of a file on the same track. It wraps around
     * modulo the track size.
     */
    public int interleave=10;
    public byte[] data;
    public boolean locked;
    public boolean visible;

    // Filled in after the file is saved
    public int track=0;
    public int sector=0;
    public int nrSectors=0;
  }

  // Tracks are numbered from 1, so sectorsPerTrack[0] is the number of
  // sectors on track 1
  private static final int[] sectorsPerTrack = {
    21, 21, 21, 21, 21, 21, 21, 21, 21, 21, // 1 - 10
    21, 21, 21, 21, 21, 21, 21, 19, 19, 19, // 11 - 20
    19, 19, 19, 19, 18, 18, 18, 18, 18, 18, // 21 - 30
    17, 17, 17, 17, 17, 17, 17, 17, 17, 17};  // 31 - 40

  /**
   * When splitting, a file may continue across the directory track. Otherwise a file that reaches
   * track 18 is freed and rewritten from track 19.
   */
  private boolean track18Split = true;
  private boolean useTrack18 = false;
  private int extraTracksBamOffset = 192;
  private int nrTracks=35;
  private ArrayList<D64File> files = new ArrayList<D64File>();
  private byte[] image;

  public D64Image() {
    formatImage(Format.COMMODORE,true,false);
  }

  public D64Image(Format format, boolean track18Split, boolean useTrack18) {
    formatImage(format,track18Split,useTrack18);
  }


  public class D64ImageException extends RuntimeException {
    public D64ImageException(String msg) {
      super(msg);
    }
  }


  // Sets disk name in the BAM sector
  // Only the first 16 bytes of name are used
  // Uses shifted space (0xa0) to pad
  public void setName(byte[] name) {
    // The name lives at 0x90 in track 18, sector 0, which is the BAM sector.
    int offset = linearSector(18,0)*256+0x90;
    for (int i=0;i<16;i++) {
      if (i<name.length) {
        image[offset+i]=name[i];
      } else {
        image[offset+i]=(byte) 0xa0;
      }
    }
  }

  // Sets disk ID in the BAM sector
  // Only the first 5 bytes of id are used
  // Uses shifted space (0xa0) to pad
  public void setID(byte[] id) {
    int offset = linearSector(18,0)*256+0xa2;
    for (int i=0;i<5;i++) {
      if (i<id.length) {
        image[offset+i]=id[i];
      } else {
        image[offset+i]=(byte) 0xa0;
      }
    }
  }


  // Add a PRG file to the disk image and marks it as visible
  public D64File addFile(byte[] name, byte[] data) {
    return addFile(name,FileType.PRG,10,data,false,true);
  }

  // Add a file to the disk image
  public D64File addFile(byte[] name, FileType type, int interleave, byte[] data, boolean locked, boolean visible) {
    D64File f = new D64File();
    f.name = name;
    f.type = type;
    f.interleave = interleave;
    f.data = data;
    f.locked = locked;
    f.visible = visible;
    files.add(f);
    return f;
  }


  // Generate the entire disk image
  public byte[] generateImage() {
    // Check that we can store all visible files
    int numberOfVisibleFiles=0;
    for (D64File f : files) {
      if (f.visible) {
        numberOfVisibleFiles=numberOfVisibleFiles+1;
      }
    }
    // Track 18 is at index 17 and has 19 sectors. Sector 0 is the BAM, which leaves 18 directory
    // sectors times 8 entries per sector, or 144 entries.
    int nrOfMaxVisibleFiles=8*(sectorsPerTrack[17]-1);
    if (numberOfVisibleFiles>nrOfMaxVisibleFiles) {
      throw new D64ImageException(String.format("Too many visible files. Got %d, max is %d.",numberOfVisibleFiles,nrOfMaxVisibleFiles));
    }

    // Mark directory sectors used
    for (int i = 0; i < (numberOfVisibleFiles - 1) / 8 + 1; ++i) {
      markSector(18, i + 1, false);
    }

    // Save files to image
    int track = 1;
    int sector = 0;
    int prevOffset = linearSector(track,sector)*256;
    int restLen = 0;
    for (D64File f : files) {
      int restBytes = f.data.length;
      byte[] b = f.data;
      int byteOffset=0;
      while (restBytes>0) {
        // Find next free sector
        boolean found = false;
        int sec=0;
        while (!found) {
          // Scans one full track starting at the current sector and wrapping around, so the
          // interleave can land on any free sector.
          for (int i=sector;i<sector+sectorsPerTrack[track-1];i++) {
            sec=i%sectorsPerTrack[track-1];
            if (isSectorFree(track,sec)) {
              found=true;
              break;
            }
          }
          // If not found, continue on next track
          if (!found) {
            track=track+1;
            sector=0;
            // Skip the directory track unless it may be used
            if (!useTrack18&&(track==18)) {
              if (!track18Split) {
                // Unmark sectors and start over
                if (f.nrSectors>0) {
                  int t=f.track;
                  int s=f.sector;
                  while (t!=0) {
                    markSector(t,s,true);
                    int off = linearSector(t,s)*256;
                    t=(0xff&image[off+0]);
                    s=(0xff&image[off+1]);
                    for (int i=0;i<256;i++) {
                      image[off+i]=0;
                    }
                  }
                }
                restBytes = f.data.length;
                byteOffset = 0;
                f.nrSectors=0;
              }
              track=19;
            }
            // Running past the last track means there are not enough free sectors for all the
            // files.
            if (track==nrTracks+1) {
              throw new D64ImageException("Disk is full!");
            }
          }
        }
        sector=sec;
        int offset = linearSector(track,sector)*256;
        if (restBytes==f.data.length) {
          // First write, update directory
          f.track=track;
          f.sector=sector;
        } else {
          // Not first write, change pointer
          image[prevOffset+0]=(byte) track;
          image[prevOffset+1]=(byte) sector;
        }
        prevOffset=offset;
        // Each 256-byte sector carries 254 data bytes after its 2-byte link.
        restLen=Math.min(254,restBytes);
        for (int i=0;i<restLen;i++) {
          image[offset+2+i]=b[i+byteOffset];
        }
        restBytes=restBytes-restLen;
        byteOffset=byteOffset+restLen;
        markSector(track,sector,false);
        sector=sector+f.interleave;
        f.nrSectors=f.nrSectors+1;
      }
      // Update next sector pointer
      image[prevOffset+0]=0;
      image[prevOffset+1]=(byte) (restLen+1);
    }

    // Write directory


    int nrSector = 1;
    int nrEntryInSector = 0;
    for (D64File f:files) {
      if (!f.visible) {
        // Don't show this file
        continue;
      }
      int offset = linearSector(18,nrSector)*256+nrEntryInSector*32;

      markSector(18,nrSector,false);

      if (nrEntryInSector==0) {
        // First sector in a dir, set pointer to next
        if (numberOfVisibleFiles>8&&nrSector<sectorsPerTrack[18]-1) {
          image[offset+0]=18;
          image[offset+1]=(byte) (nrSector+1);
        } else {
          image[offset+0]=0;
          image[offset+1]=(byte)0xff;
        }
      } else {
        image[offset+0]=0;
        image[offset+1]=0;
      }
      image[offset+2]=(byte) (f.type.id|(f.locked?0x40:0x00));
      image[offset+3]=(byte) f.track;
      image[offset+4]=(byte) f.sector;
      for(int i=0;i<16;i++) {
        if (i<f.name.length) {
          image[offset+5+i]=f.name[i];
        } else {
          image[offset+5+i]=(byte) 0xa0;
        }
      }
      // The block count is stored little-endian in the last two bytes of the entry.
      image[offset+30]=(byte) (f.nrSectors&0xff);
      image[offset+31]=(byte) (f.nrSectors>>8);
      nrEntryInSector++;
      if (nrEntryInSector==8) {
        nrSector=nrSector+1;
        nrEntryInSector=0;
      }
      numberOfVisibleFiles=numberOfVisibleFiles-1;
    }
    return image;
  }


  // Format a D64 image in the chosen format and set how track 18 is handled
  private void formatImage(Format format, boolean track18Split, boolean useTrack18) {
    switch (format) {
    case COMMODORE:
      nrTracks = 35;
      break;
    case SPEEDDOS:
      nrTracks = 40;
      extraTracksBamOffset=172;
      break;
    case DOLPHINDOS:
      nrTracks = 40;
      extraTracksBamOffset=192;
      break;
    }
    this.track18Split = track18Split;
    this.useTrack18 = useTrack18;

    // Create image of the correct size
    int size = 0;
    for (int i=0;i<nrTracks;i++) {
      size = size+(sectorsPerTrack[i])*256;
    }
    image = new byte[size];

    // Start by formatting directory
    int bamOffset = linearSector(18,0)*256;
    image[bamOffset+0]=18;
    image[bamOffset+1]=1; // Pointer to first dir sector
    image[bamOffset+2]=0x41; // File version DOS

    for (int t=1;t<=nrTracks;t++) {
      for (int s=0;s<sectorsPerTrack[t-1];s++) {
        markSector(t,s,true);
      }
    }
    // Pads 0x90 through 0xaa with shifted spaces, covering the name, the ID and the gaps around
    // them.
    for (int i=0;i+0x90<=0xaa;i++) {
      image[bamOffset+0x90+i]=(byte)0xa0; // Disk name / Disk ID spaces
    }
    // All sectors start out free, then the BAM sector is reserved. Directory sectors are reserved
    // later by generateImage.
    markSector(18,0,false);
  }

  private int linearSector(int track,int sector) {
    // Track numbers must be in the range 1 to nrTracks for the current format, so tracks 36 to 40
    // are rejected on a 35-track image.
    if (track<1||track>nrTracks) {
      throw new D64ImageException(String.format("D64Image: Tried to access track %d (Allowed range is [1..%d])",track,nrTracks));
    }
    if (sector<0 || sector>=sectorsPerTrack[track-1]) {
      throw new D64ImageException(String.format("D64Image: Tried to access sector %d on track %d (Allowed range for this sector is [0..%d]",sector,track,sectorsPerTrack[track-1]));
    }
    int nr=0;
    for (int i=0;i<track-1;i++) {
      nr=nr+sectorsPerTrack[i];
    }
    return nr+sector;
  }
  
  private int getBamForTrack(int track) {
    int bamOffset = linearSector(18,0)*256;
    // Tracks above 35 use an extra BAM area at the format's offset. For example, track 36 becomes
    // entry 1 of that area.
    if (track>35) {
      track=track-35;
      bamOffset = linearSector(18,0)*256+extraTracksBamOffset;
    }
    // Each BAM entry is 4 bytes: a free count followed by a 3-byte bitmap. Track 1 is at offset 4,
    // because entry 0 overlaps the link and version bytes.
    return bamOffset+(track*4);
  }

  private boolean isSectorFree(int track,int sector) {
    int bamOffset = getBamForTrack(track);
    int byteNum = 1+sector/8;
    // A set bit means the sector is free. For example, sector 10 is bit 2 of bitmap byte 2.
    return (image[bamOffset+byteNum]&(1<<(sector&7)))!=0;
  }

  private void markSector(int track,int sector,boolean free) {
    // If the sector is already marked like the requested state, do nothing
    if (free==isSectorFree(track,sector)) {
      return;
    }
    int bamOffset = getBamForTrack(track);

    // Update numer of free sectors
    if (free) {
      image[bamOffset]=(byte) (image[bamOffset]+1);
    } else {
      image[bamOffset]=(byte) (image[bamOffset]-1);
    }

    // Update bitmap
    int byteNum = 1+sector/8;
    int mask = 1<< (sector&7);
    if (free) {
      image[bamOffset+byteNum]=(byte) (image[bamOffset+byteNum]|mask);
    } else {
      image[bamOffset+byteNum]=(byte) (image[bamOffset+byteNum]&(~mask));
    }
  }
}
